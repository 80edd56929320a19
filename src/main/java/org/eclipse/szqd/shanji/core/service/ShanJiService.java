package org.eclipse.szqd.shanji.core.service;

import android.os.Build;

import org.eclipse.szqd.shanji.core.client.ShanJiClient;

/**
 * Base class for Shan Ji services
 */
public abstract class ShanJiService {

	protected static final String RELEASE = Build.VERSION.RELEASE;

	protected static final String MODEL = Build.MODEL;

	protected final ShanJiClient client;

	/**
	 * Create service using a default {@link ShanJiClient}
	 */
	public ShanJiService() {
		this(new ShanJiClient());
	}

	/**
	 * Create service for client
	 *
	 * @param client
	 */
	public ShanJiService(ShanJiClient client) {
		this.client = client;
	}

}
