package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import org.eclipse.szqd.shanji.core.Note;

/**
 * Remote interface of the note sender service.
 */
public abstract interface INoteSenderService extends IInterface {
	
	/**
	 * Get the notes.
	 *
	 * @return array of notes.
	 */
	public abstract org.eclipse.szqd.shanji.core.Note[] getNotes() throws RemoteException;
}
