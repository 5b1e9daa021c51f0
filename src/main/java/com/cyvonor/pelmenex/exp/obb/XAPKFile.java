package com.cyvonor.pelmenex.exp.obb;

/**
 * One expected expansion file: main or patch, the app version it belongs to, and its size in bytes.
 */
public class XAPKFile {
	public final boolean mIsMain;
	public final int mFileVersion;
	public final long mFileSize;

	/**
	 * All fields are final, so a file description never changes after construction.
	 */
	public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
		mIsMain = isMain;
		mFileVersion = fileVersion;
		mFileSize = fileSize;
	}
}
