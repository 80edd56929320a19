/*
 * Receives the binding callbacks for a NoteSenderClient and keeps its service field current.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection with note sender service
 */
 final class NoteSenderConnection implements ServiceConnection {
	
	final NoteSenderClient manager;

	NoteSenderConnection(NoteSenderClient client) {
		this.manager = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// asInterface gives the local object or a proxy, so callers use either the same way; the
		// listener is told only after service is set.
		manager.service = NoteSenderStub.asInterface(service);
		if (manager.listener != null) {
			manager.listener.onConnected();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.service = null;
	}

}
