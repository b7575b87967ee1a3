/*
 * libmp3lame: the native side of com.community.custom.android.utils.mp3Encode.JNIMp3Encode,
 * over the LAME library (Debian: libmp3lame-dev). One encoder at a time, mono 16-bit PCM in.
 * encode(pcm, n) gives the MP3 bytes for n samples; encode(pcm, 0) flushes the last frames.
 */
#include <jni.h>
#include <stdlib.h>
#include <lame/lame.h>

static lame_global_flags *lame;

JNIEXPORT void JNICALL Java_com_community_custom_android_utils_mp3Encode_JNIMp3Encode_init(JNIEnv *env, jobject self,
		jint in_samplerate, jint out_samplerate, jint quality) {
	if (lame != NULL)
		lame_close(lame);
	lame = lame_init();
	lame_set_in_samplerate(lame, in_samplerate);
	lame_set_out_samplerate(lame, out_samplerate);
	lame_set_num_channels(lame, 1);
	lame_set_mode(lame, MONO);
	lame_set_quality(lame, quality);
	lame_init_params(lame);
}

JNIEXPORT jbyteArray JNICALL Java_com_community_custom_android_utils_mp3Encode_JNIMp3Encode_encode(JNIEnv *env, jobject self,
		jshortArray buffer_l, jint samplesize) {
	int size = 7200 + samplesize * 5 / 4;
	unsigned char *mp3 = malloc(size);
	int n;
	if (samplesize > 0) {
		jshort *pcm = (*env)->GetShortArrayElements(env, buffer_l, NULL);
		n = lame_encode_buffer(lame, pcm, pcm, samplesize, mp3, size);
		(*env)->ReleaseShortArrayElements(env, buffer_l, pcm, JNI_ABORT);
	} else {
		n = lame_encode_flush(lame, mp3, size);
	}
	if (n < 0)
		n = 0;
	jbyteArray out = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) mp3);
	free(mp3);
	return out;
}

JNIEXPORT void JNICALL Java_com_community_custom_android_utils_mp3Encode_JNIMp3Encode_destroy(JNIEnv *env, jobject self) {
	if (lame != NULL)
		lame_close(lame);
	lame = NULL;
}
