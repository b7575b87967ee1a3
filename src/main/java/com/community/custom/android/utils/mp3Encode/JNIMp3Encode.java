/*
 * Java bindings to the native mp3lame library, loaded once when the class is initialised, with
 * native init, encode and destroy methods.
 */
package com.community.custom.android.utils.mp3Encode;

/**
 * Mp3编码库
 */
public class JNIMp3Encode {  
	static{  
		System.loadLibrary("mp3lame");
	}  
	public native void destroy();  

	public native byte[] encode(short[] buffer_l, int samplesize);  

	public native void init(int in_samplerate, int out_samplerate, int quality);  
}
