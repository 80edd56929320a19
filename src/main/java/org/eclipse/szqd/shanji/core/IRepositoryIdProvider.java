package org.eclipse.szqd.shanji.core;

/**
 * The contract gives no format or uniqueness rule for the returned id.
 */
public interface IRepositoryIdProvider {

	/**
	 * Simple id generating
	 * 
	 * @return id
	 */
	public String generateId();

}
