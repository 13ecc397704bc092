/*
 * Holds one game parsed from a thirteen-field row of the results server's reply. The constructor
 * reads each field by its fixed position into two-slot player arrays, a semicolon-split tag array
 * and parsed numbers, and keeps the ResultsSearch that built it.
 */
package app.ui;

class GameRecord {
	int id;
	boolean ranked;
	String[] playerNames;
	String[] playerCodes;
	String mode;
	String[] tags;
	int turns;
	String ending;
	String duration;
	String time;
	long timestamp;
	
	final ResultsSearch owner;
	
	GameRecord(final ResultsSearch master, final String[] field_data) {
		owner = master;
		playerNames = new String[2];
		playerCodes = new String[2];
		

        //0:id
        //1:ranked
        //2:playerName1
        //3:playerCode1
        //4:playerName2
        //5:playerCode2
        //6:mode
        //7:tags
        //8:turns
        //9:ending
        //10:duration
        //11:time
        //12:timestamp
        
		id = Integer.parseInt(field_data[0]);
        // Any value other than exactly "1" leaves the game unranked.
        ranked = field_data[1].equals("1");
        
        playerNames[0] = field_data[2];
        playerCodes[0] = field_data[3];
        playerNames[1] = field_data[4];
        playerCodes[1] = field_data[5];
        
        mode = field_data[6];
        // An empty tag field still splits into one empty tag, so tags is filled for every row.
        final String[] modeTags = field_data[7].split(";");
        if(modeTags.length > 0) {
        	tags = new String[modeTags.length];
        	System.arraycopy(modeTags, 0, tags, 0, modeTags.length);
        }
        
        // A non-numeric id, turns or timestamp throws NumberFormatException out of the
        // constructor.
        turns = Integer.parseInt(field_data[8]);
        ending = field_data[9];
        duration = field_data[10];
        time = field_data[11];
        
        timestamp = Long.parseLong(field_data[12]);
	}

}
