package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.eclipse.szqd.shanji.core.Note;

/**
 * Proxy for a remote note sender service.
 */
 final class NoteSenderProxy implements INoteSenderService {
	
	private IBinder remote;
	
	// constructor
	NoteSenderProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public Note[] getNotes() throws RemoteException {
		Note[] notes;
		
		Parcel data = Parcel.obtain(); /** pass the query to the binder */
		Parcel reply = Parcel.obtain(); /** return the result notes from the binder */
		
		try {
			data.writeInterfaceToken("com.evbevan.weiji.sender.server.INoteSenderService");
			remote.transact(TRANSACTION_getNotes, data, reply, 0);
			reply.readException();
			notes = reply.createTypedArray(Note.CREATOR);
		
			return notes;

		} finally {
            reply.recycle();
            data.recycle();
        }

	}
	
	static final int TRANSACTION_getNotes = 
			(IBinder.FIRST_CALL_TRANSACTION + 0);

}
