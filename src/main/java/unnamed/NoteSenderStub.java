/*
 * Server-side base for the note service. Subclasses supply getNotes, onTransact unmarshals
 * incoming calls to it, and asInterface gives clients either the local object or a proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.eclipse.szqd.shanji.core.Note;

/**
 * Binder stub of the note sender service.
 */
public abstract class NoteSenderStub extends Binder implements INoteSenderService {
	
    public static INoteSenderService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		// A binder in this process returns its own interface, so calls skip marshalling; otherwise
		// a NoteSenderProxy sends them through transact.
		IInterface iin = obj
				.queryLocalInterface("com.evbevan.weiji.sender.server.INoteSenderService");
		if ((iin != null) && (iin instanceof INoteSenderService)) {
			return ((INoteSenderService) iin);
		}
		return new NoteSenderProxy(obj);
    }

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch(code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.evbevan.weiji.sender.server.INoteSenderService");
			return true;
		}
		
		case TRANSACTION_getNotes: {
			// A call with a different interface token is rejected before getNotes runs.
			data.enforceInterface("com.evbevan.weiji.sender.server.INoteSenderService");
			Note[] notes = getNotes();
			reply.writeNoException();
			// Flag 1 is the return-value write flag.
			reply.writeTypedArray(notes, 1);
			return true;
		}
		}
		
        return super.onTransact(code, data, reply, flags);
	}

	/**
	 * This code must match the proxy's TRANSACTION_getNotes.
	 */
	private static final int TRANSACTION_getNotes = 
	        (IBinder.FIRST_CALL_TRANSACTION + 0);

}
