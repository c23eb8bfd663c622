package com.pritario.common.PritarioAgent;

import java.io.Serializable;

/**
 * Holder for the encrypted bytes written as the outer object in the .dat files.
 */
public final class StoredBlob implements Serializable
{
	public byte[] data;
}
