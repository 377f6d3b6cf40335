/*
 * Stand-in for the maker's native ECG libraries online-lib and offline-lib,
 * which cannot be had. The Maven build compiles this file into both
 * target/native/libonline-lib.so and target/native/liboffline-lib.so, so that
 * System.loadLibrary in com.welsanex.blepro.utils.AlgorithmUtil finds them.
 *
 * Nothing is filtered or decompressed here:
 * - shortFilter hands the samples back unfiltered;
 * - filter(d, b) takes one sample and gives a one-element array {d}, judged
 *   from the signature double[] filter(double, boolean); b is unused;
 * - uncompressEcgData leaves the file as it is.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_welsanex_blepro_utils_AlgorithmUtil_uncompressEcgData(JNIEnv *env, jclass cls, jint type, jstring dataFilePath)
{
}

JNIEXPORT jdoubleArray JNICALL
Java_com_welsanex_blepro_utils_AlgorithmUtil_filter(JNIEnv *env, jclass cls, jdouble d, jboolean b)
{
    jdoubleArray out = (*env)->NewDoubleArray(env, 1);
    (*env)->SetDoubleArrayRegion(env, out, 0, 1, &d);
    return out;
}

JNIEXPORT jshortArray JNICALL
Java_com_welsanex_blepro_utils_AlgorithmUtil_shortFilter(JNIEnv *env, jclass cls, jshortArray data)
{
    return data;
}
