package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import org.eclipse.szqd.shanji.core.Note;

/**
 * Singleton client bound to the note sender service.
 */
public final class NoteSenderClient {
	
	private Context context = null;
	INoteSenderService service;
	boolean bound = false; /** Currently is this client bound to the note sender service */
	public TaskCallback listener;

	private ServiceConnection connection = new NoteSenderConnection(this);
	
	static NoteSenderClient instance;
	
	/**
	 * Default private constructor
	 */
	private NoteSenderClient(Context con) {
		context = con;
	}
	
	/**
	 * Return the instance of NoteSenderClient. If instance is null,
	 * it creates a new one, otherwise return current instance.
	 * 
	 * @param con The context par.
	 * @return The NoteSenderClient instance.
	 */
	public static NoteSenderClient getInstance(Context con) {
		if (instance == null) {
			instance = new NoteSenderClient(con);
		}
		
		return instance;
	}
	
	/**
	 * Bind to the note sender service.
	 * 
	 * @return if is bound successfully, return true, otherwise return false.
	 */
	public boolean bind() {
		LogUtil2.logError("devuser", "xxxx------" + "com.evbevan.weiji.sender.server.INoteSenderService");

		Intent intent = new Intent("com.evbevan.weiji.sender.server.INoteSenderService");
		intent.setPackage("com.evbevan.weiji");
		bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		
		return bound;
	}
	
	/**
	 * Unbind from the note sender service
	 */
	public void unbind() {
		context.unbindService(connection);
		bound = false;
		instance = null;
	}
	
	/**
	 * Get the NoteList from the NoteSenderService
	 * 
	 * @return return the Note[] if success, else return null.
	 */
	public Note[] getNotes() {
		if (bound) {
			if (service != null) {
				try {
					return service.getNotes();
				} catch (RemoteException e) {}
			}
		}
		
		return null;
	}
	
}
