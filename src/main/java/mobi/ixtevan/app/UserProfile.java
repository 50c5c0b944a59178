/*
 * Keeps one process-wide profile, read from the private file profile.dat on first access and
 * written back by Java serialization whenever the count changes. The first getInstance call must
 * pass a Context, since that stores the application context the file methods use.
 */
package mobi.ixtevan.app;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// This singleton is saved in file
public class UserProfile implements Serializable {

	/**
	 * Holds the application context rather than the caller's, so this static field does not keep a
	 * screen alive.
	 */
	private static Context appContext = null;
	
	private static UserProfile instance = null;
	
	private int count;

	private UserProfile() {
	}

	public static UserProfile getInstance( final Context ctx ) {
		
		if( instance == null ) {
			
			appContext = ctx.getApplicationContext();
			instance = loadFromFile();
			
		}
		
		return instance;
		
	}
	
	private void saveOnChange() {

		saveToFile();
		
	}
	
	private static UserProfile loadFromFile() {

		Object o = null;
		
		try {
			
			FileInputStream fis = appContext.openFileInput( "profile.dat" );
		
			ObjectInputStream is = new ObjectInputStream( fis );
			
			o = is.readObject();
			
			is.close();
			fis.close();
			
		} catch( Exception e ) {

			// Any failure, including a missing file on first run, only prints a stack trace and
			// leaves o null, so a fresh profile is returned.
			e.printStackTrace();
			
		}

		if( o != null ) {
			
			// A file holding another type is deleted, so the next load starts from a fresh
			// profile.
			if( UserProfile.class.isAssignableFrom( o.getClass() ) )
				return ( UserProfile )o;
			else
				appContext.deleteFile( "profile.dat" );
			
		}
			
		return new UserProfile();
		
	}
	
	private boolean saveToFile() {

		boolean result = false;
		
		// Both fields are set only by getInstance; a save before that writes nothing and returns
		// false.
		if( appContext != null && instance != null ) {
		
			try {
					
				FileOutputStream fos = appContext.openFileOutput( "profile.dat", Context.MODE_PRIVATE	);
	
				ObjectOutputStream os = new ObjectOutputStream( fos );			
				// Writes this object; count is its only instance field, and the static fields are
				// not serialized.
				os.writeObject( this );
				os.flush();
				fos.flush();
				
				os.close();
				fos.close();
				
				result = true;
				
			} catch( IOException ioe ) {
	
				ioe.printStackTrace();
				
			}
			
		}
			
		return result; 			
		
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount( final int count ) {
		this.count = count;
		saveOnChange();
	}

}
