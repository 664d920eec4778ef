/*
 * Stand-in for the app's native core (the Rust library loaded as libmain): its ipc entry point
 * prints what arrives and keeps the last call, which Ipc's tests read back through lastIpc().
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char last[4096];

JNIEXPORT void JNICALL Java_dev_bradenex_main_Ipc_ipc(JNIEnv *env, jobject self, jstring url, jstring message) {
  const char *u = url ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
  const char *m = (*env)->GetStringUTFChars(env, message, NULL);
  printf("ipc url=%s message=%s\n", u ? u : "null", m);
  fflush(stdout);
  snprintf(last, sizeof last, "%s %s", u ? u : "null", m);
  if (u) (*env)->ReleaseStringUTFChars(env, url, u);
  (*env)->ReleaseStringUTFChars(env, message, m);
}

JNIEXPORT jstring JNICALL Java_dev_bradenex_main_NativeCore_lastIpc(JNIEnv *env, jclass cls) {
  return (*env)->NewStringUTF(env, last);
}
