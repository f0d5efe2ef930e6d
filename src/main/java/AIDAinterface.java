/*
 * Reads a text file, sends it to a remote AIDA disambiguation service over RMI and writes one line
 * per disambiguated mention to an output file. All state lives in static fields: setParameters
 * fills them from key:value arguments, and main must call it before connecting. main then builds
 * preparation and disambiguation settings, sends the text with textID through
 * AidaRMIClientManager.parse, and passes the result to outputResult.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

import mpi.aida.config.settings.DisambiguationSettings;
import mpi.aida.config.settings.PreparationSettings;
import mpi.aida.config.settings.Settings;
import mpi.aida.config.settings.disambiguation.CocktailPartyDisambiguationSettings;
import mpi.aida.config.settings.disambiguation.LocalDisambiguationSettings;
import mpi.aida.config.settings.disambiguation.PriorOnlyDisambiguationSettings;
import mpi.aida.config.settings.preparation.StanfordHybridPreparationSettings;
import mpi.aida.data.Mention;
import mpi.aida.data.Mentions;
import mpi.aida.service.AidaRMIClientManager;
import mpi.aida.service.rmi.AidaParsePackage;
import mpi.aida.service.rmi.AidaResultsPackage;
import mpi.rmi.client.conf.ClientConfig;

public class AIDAinterface {
    
    /**
     * Credentials and parse service id, passed to connect and setParseServiceId in main.
     */
    private static String user		 = "example_user";
    private static String password       = "<PASSWORD>";
    private static String parseServerId = "aidarmi";
    // -DremoteIP=<host> points the client at another host
    private static String ip	     = System.getProperty(ClientConfig.remoteIpKey, "203.0.113.10");
    private static int    port		 = 9503;
    private static String serviceId      = "gatewayrmi";
    /**
     * Empty means unset; setParameters exits unless both input and output were given.
     */
    private static String outFile        = "";
    private static String inFile         = "";
    private static String textID         = "textID";
    /**
     * Only prior, local or cocktail survive setParameters.
     */
    private static String dSettingStr    = "prior";   
    /**
     * "Y" appends the entity types to each output line; only Y or N are accepted.
     */
    private static String eType          = "N";
    
    /**
     * Raw argument map; a repeated key keeps its last value because put replaces it.
     */
    private static Hashtable hParams     = new Hashtable();


    public static void main(String[] args) {
        
        
	// Exits the JVM on bad arguments, so nothing below runs with unset files.
	setParameters(args); 
         	
	try {	
	    AidaRMIClientManager.connect(serviceId,ip,port,user,password);
	    AidaRMIClientManager.setParseServiceId(parseServerId);
	    
	    System.out.println("Connected = "+AidaRMIClientManager.isConnected());
	    
	    
	    // Returns before reading the input when the connection failed.
	    if(! AidaRMIClientManager.isConnected())
	    {
		System.out.println("RMI Not connected");
		return;
	    }
	    
	    //read the input file
	    String text = readFile(inFile);

	    PreparationSettings pSettings;

	    pSettings = new StanfordHybridPreparationSettings();
	    
	    
	    //disambiguation settings:
	    DisambiguationSettings dSettings;
	    
	    // Any validated value other than prior or local, which means "cocktail", falls to the last
	    // branch.
	    if(dSettingStr.equals("prior"))
		dSettings = new PriorOnlyDisambiguationSettings();
	    else
		if(dSettingStr.equals("local"))
		    dSettings = new LocalDisambiguationSettings();
	    	else
		    //CocktailPartyDisambiguationSettings
		    dSettings = new CocktailPartyDisambiguationSettings();
	    
	    System.out.print("Runnig disambiguation with setting: ");
	    System.out.println(dSettingStr);
	    
	    
	    Settings settings = new Settings(pSettings, dSettings); 
	    
	    //create the object to be send to rmi:
	    AidaParsePackage input        = new AidaParsePackage(text,textID,settings);
	    
	    //run disambiguation
	    AidaResultsPackage result = AidaRMIClientManager.parse(input);
	    
	    
	    System.out.println("Disambiguation finished.");
	    
	    // Exceptions thrown while writing are caught below and printed, and the finished message
	    // is then skipped.
	    outputResult(result);
	    
	    System.out.println("Writing to "+outFile+" finished.");
	    

	}catch(Exception e){
	    e.printStackTrace();
	}
	
    }
    
    /**
     * Each result key is split at ":::" and its second part is parsed as an offset to find the
     * Mention. A line then reads mention, one-based sentence:start-end, arrow, entity. For
     * example, sentence 0 with tokens 3 to 4 gives "Paris 1:4-5 -> entity".
     */
    private static void outputResult(AidaResultsPackage result) throws IOException {
	// Create file
	FileWriter fstream = new FileWriter(outFile);
	BufferedWriter out = new BufferedWriter(fstream);


	Mentions mentions = result.getMentions();


	try {
	    for (String mentionStr : result.getDisResults().keySet()){

		//key parts are separated by ":::", the second one is the mention offset
		Pattern colon = Pattern.compile(":::");
		// A key without ":::" leaves data[1] out of range and throws, which ends the loop; the
		// finally block still closes the file.
		String[] data  = colon.split(mentionStr);

		Mention mention = mentions.getMentionForOffset(Integer.parseInt(data[1]));
		
		//write mention string	
		out.write(mention.getMention()+' ');

		//write mention position as sentence:start-end
		out.write(Integer.toString(mention.getSentenceId()+1)+':');
		out.write(Integer.toString(mention.getStartStanford()+1)+'-');
		out.write(Integer.toString(mention.getEndStanford()+1)+" -> ");

		//write disambiguation result entity:
		out.write(result.getDisResults().get(mentionStr)+' ');

		//Write entity types:
		if(eType.equals("Y"))
		    out.write(result.getEntitiesTypes().get(result.getDisResults().get(mentionStr)).toString());

		out.write(System.getProperty("line.separator"));

	    }
	} finally {
	    //Close the output stream
	    out.close();
	}


    }

    /**
     * Rejoins the lines with the platform separator, so every line, the last included, ends with
     * it, and the original line endings are replaced. An empty file gives "".
     */
    private static String readFile(String file) throws IOException {
	BufferedReader reader = new BufferedReader( new FileReader (file));
	String         line = null;
	StringBuilder  stringBuilder = new StringBuilder();
	String         ls = System.getProperty("line.separator");
	
	try {
	    while( ( line = reader.readLine() ) != null ) {
		stringBuilder.append( line );
		stringBuilder.append( ls );
	    }
	} finally {
	    reader.close();
	}
	
	return stringBuilder.toString();
    }
    
    /**
     * Splits each argument at its first colon, so "input:C:/data/a.txt" gives key "input" and
     * value "C:/data/a.txt". An argument without a colon prints the usage and exits with status 0.
     * Keys other than those checked below are stored but ignored.
     */
    static void setParameters(String[] args)
    {
	for(int i=0; i<args.length; i++)
	{
	    //split only at the first colon so values may contain colons
	    Pattern colon = Pattern.compile(":");
	    String[] sParams  = colon.split(args[i], 2);

	    if (sParams.length<2)
	    {
		usage();
		System.exit(0);
	    }


	    hParams.put(sParams[0], sParams[1]);
	}
	    
	// Counts distinct keys, so input given twice counts once.
	if (hParams.size()<2)
	{
	    usage();
	    System.exit(0);
	}
	
	
	Enumeration paramkeys =  hParams.keys();
	while(paramkeys.hasMoreElements())
	{
	    String sp = (String) paramkeys.nextElement();
	    
	    if(sp.equals("input"))
		inFile = (String) hParams.get(sp); 
	    if(sp.equals("output"))
		outFile = (String) hParams.get(sp);
	    if(sp.equals("textID"))
		textID = (String) hParams.get(sp);
	    if(sp.equals("eType"))
	    {	
		eType = (String) hParams.get(sp);
		if (! (eType.equals("N") || eType.equals("Y")))
		{
		    usage();
		    System.exit(0);
		}
	    }
	    
	    if(sp.equals("dsetting"))
	    {	
		dSettingStr = (String) hParams.get(sp);
		if (! (dSettingStr.equals("prior") || dSettingStr.equals("local") || dSettingStr.equals("cocktail")) )
		{
		    usage();
		    System.exit(0);
		}
	    }
	}
	
	// Checked after the loop because the Hashtable yields keys in no fixed order.
	if (inFile.equals("") || outFile.equals(""))
	{
	    usage();
	    System.exit(0);
	}
	
    }
    /**
     * Prints the accepted keys; each caller exits right after it.
     */
    static void usage()
    {
	System.out.println("");
	System.out.println("Usage:-------------------------------------------------------------------------");
	System.out.println("java -jar AIDAinterface.jar ");
	System.out.println("input:<Input File Path>");
	System.out.println("output:<Output File Path>");
	System.out.println("[dsetting:<Disambiguation Setting> values:prior,local,cocktail (default:prior)]");
	System.out.println("[eType:<String> values:Y,N (default:N)]");
	System.out.println("[textID:<String>]");
	System.out.println("------------------------------------------------------------------------------");
    }


}
