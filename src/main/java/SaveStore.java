import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//Handles saving/loading of game data in a single record of the "SPACE" record store
final class SaveStore
{

	RecordStore store = null;
    String savedData;
	String[] names = { "A", "B", "C", "D", "E" };
	int[] values = { 0, 0, 0, 0, 0 };
    String suffix = "::::::";
	int level;
	
	/**
	 * Loading must run before parsing, since parseSaved reads the savedData string that loadRecord
	 * fills.
	 */
	SaveStore() {
		loadRecord();
		parseSaved();
	}
	
	//loads in all data from the record
	private void loadRecord()
	{
		try
		{
			store = RecordStore.openRecordStore("SPACE", true);
			try
			{
			if (store != null && store.getNumRecords() != 0) //check if exists
			{
				byte[] currentRecord = store.getRecord(1); //load string from record
				ByteArrayInputStream bais = new ByteArrayInputStream(currentRecord);
				DataInputStream input = new DataInputStream(bais);
				savedData = input.readUTF();
				input.close();
				bais.close();
			}
			}
			finally
			{
				// The store is closed even when reading fails. Any exception, including one from
				// closing, is swallowed, leaving savedData null so the array defaults stay.
				store.closeRecordStore();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	//parses the saved data and fills the arrays with the stored values
	//input format for saving looks like "[name]@[value]/[name]*[value]~[name]^...""
    // "%[suffix]<[level]>"
	private void parseSaved() {
		if (savedData == null || savedData.equals("")) //if empty leave original default values in arrays
			return;
		
		//parse the string and grab the points
		try
		{			
			// Each field sits between two different delimiters found by first occurrence, so a
			// name holding any delimiter character breaks the fields after it. Fields are assigned
			// in order, so a failure partway keeps the earlier parsed values and the later
			// defaults.
			names[0] = savedData.substring(0,savedData.indexOf('@') );
			values[0] = Integer.parseInt( savedData.substring(savedData.indexOf('@') + 1,savedData.indexOf('/')) );
			names[1] = savedData.substring(savedData.indexOf('/') + 1,savedData.indexOf('*') );
			values[1] = Integer.parseInt( savedData.substring(savedData.indexOf('*') + 1,savedData.indexOf('~')) );
			names[2] = savedData.substring(savedData.indexOf('~') + 1,savedData.indexOf('^') );
			values[2] = Integer.parseInt( savedData.substring(savedData.indexOf('^') + 1,savedData.indexOf('(')) );
			names[3] = savedData.substring(savedData.indexOf('(') + 1,savedData.indexOf(')') );
			values[3] = Integer.parseInt( savedData.substring(savedData.indexOf(')') + 1,savedData.indexOf('!')) );
			names[4] = savedData.substring(savedData.indexOf('!') + 1,savedData.indexOf('#') );
			values[4] = Integer.parseInt( savedData.substring(savedData.indexOf('#') + 1,savedData.indexOf('%')) );
            suffix = savedData.substring(savedData.indexOf('%') + 1,savedData.indexOf('<'));
			level = Integer.parseInt( savedData.substring(savedData.indexOf('<') + 1, savedData.indexOf('>')) );

		}
		catch(Exception e)
		{
			//do nothing..values default to whatever they were
		}		
	}
	
	//overwrites the stored record with the updated array values
	public final void saveRecord() {
		
		try
		{					
			String newData = "";
						
			//open up store, or create it if it doesn't exist
			store = RecordStore.openRecordStore("SPACE", true);
			try
			//enter all fields into the bytestream
			{												
				// The delimiter order here must match parseSaved exactly, e.g.
				// "A@0/B*0~C^0(D)0!E#0%::::::<0>".
				newData = names[0] + "@" + values[0] + "/" +
						  names[1] + "*" + values[1] + "~" +
						  names[2] + "^" + values[2] + "(" + 
						  names[3] + ")" + values[3] +  "!" + 
                          names[4] + "#" + values[4] + "%" + 
                          suffix + "<" + level + ">";

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream output = new DataOutputStream(baos);
				// writeUTF adds the two-byte length prefix that readUTF in loadRecord expects.
				// Text over 65535 encoded bytes throws UTFDataFormatException, an IOException.
				output.writeUTF(newData); //write data into the UTF field

	
				byte[] newRecord = baos.toByteArray(); //write data to record
				
				// Only one record is kept. Record id 1 is the first one added to the store, so
				// later saves overwrite it in place.
				if (store == null || store.getNumRecords() == 0) //no prior record exists
					store.addRecord(newRecord, 0, newRecord.length);
				else
					store.setRecord(1, newRecord, 0, newRecord.length);

				output.close();
				baos.close();
				
			}
			catch (IOException e)
			{
				// The IOException is rethrown as a RecordStoreException so the outer catch drops
				// it and the stored record is left unchanged.
				throw new RecordStoreException();
			}			
			finally
			{
				store.closeRecordStore();
			}
		}
		catch (RecordStoreException e)
		{
			//do nothing...the data is just not saved
		}		
	}		
}
