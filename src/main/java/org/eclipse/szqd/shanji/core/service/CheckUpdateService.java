/*
 * Holds only a params map and two constructors, and sends no requests of its own.
 */
package org.eclipse.szqd.shanji.core.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.szqd.shanji.core.client.ShanJiClient;

public class CheckUpdateService extends ShanJiService {
	Map<String, String> params = new HashMap<String, String>();

	public CheckUpdateService() {
	}

	public CheckUpdateService(ShanJiClient client) {
		super(client);
	}
}
