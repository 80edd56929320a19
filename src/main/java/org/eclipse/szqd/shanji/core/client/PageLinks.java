package org.eclipse.szqd.shanji.core.client;

/**
 * Page links of a response ({@link IShanJiConstants#HEADER_LINK})
 */
public class PageLinks {

}
