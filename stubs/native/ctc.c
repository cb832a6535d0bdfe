/*
 * Stand-in for the game's native library (libctc). The game itself is not here: each native
 * method of the Java side prints one line with its name and arguments and does nothing else.
 * The lines go to stdout and, when CTC_NATIVE_LOG names a file, are appended to it too.
 * nativeIsGooglePlay answers true: this is the Google Play build.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void say(const char *fmt, ...)
{
	va_list args;
	const char *path = getenv("CTC_NATIVE_LOG");
	FILE *log = path ? fopen(path, "a") : NULL;

	va_start(args, fmt);
	vprintf(fmt, args);
	va_end(args);
	printf("\n");
	fflush(stdout);
	if (log) {
		va_start(args, fmt);
		vfprintf(log, fmt, args);
		va_end(args);
		fprintf(log, "\n");
		fclose(log);
	}
}

/* Copies a Java string into buf ("null" for null). */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size)
{
	const char *chars;

	if (s == NULL)
		return "null";
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

/* Joins a Java String[] as [a, b, ...] into buf. */
static const char *strs(JNIEnv *env, jobjectArray a, char *buf, size_t size)
{
	char item[256];
	size_t used;
	jsize i, n;

	if (a == NULL)
		return "null";
	n = (*env)->GetArrayLength(env, a);
	used = snprintf(buf, size, "[");
	for (i = 0; i < n && used < size; i++) {
		jstring s = (jstring) (*env)->GetObjectArrayElement(env, a, i);
		used += snprintf(buf + used, size - used, "%s%s", i ? ", " : "", str(env, s, item, sizeof item));
	}
	if (used < size)
		snprintf(buf + used, size - used, "]");
	return buf;
}

#define S(x) str(env, x, b_##x, sizeof b_##x)
#define A(x) strs(env, x, b_##x, sizeof b_##x)
#define B(x) ((x) ? "true" : "false")

/* com.syravan.ctc.CTC */
JNIEXPORT jboolean JNICALL Java_com_syravan_ctc_CTC_nativeIsGooglePlay(JNIEnv *env, jobject self)
{
	say("nativeIsGooglePlay() -> true");
	return JNI_TRUE;
}

/* com.syravan.ctc.CTCRenderer */
JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCRenderer_nativeResize(JNIEnv *env, jobject self, jint w, jint h)
{
	say("nativeResize(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCRenderer_nativeInit(JNIEnv *env, jobject self, jstring apk, jstring path, jint w, jint h, jint lang)
{
	char b_apk[1024], b_path[1024];
	say("nativeInit(%s, %s, %d, %d, %d)", S(apk), S(path), w, h, lang);
}

JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCRenderer_nativeRender(JNIEnv *env, jobject self)
{
	say("nativeRender()");
}

JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCRenderer_nativeBack(JNIEnv *env, jobject self)
{
	say("nativeBack()");
}

JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCRenderer_nativePause(JNIEnv *env, jobject self)
{
	say("nativePause()");
}

JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCRenderer_nativeDone(JNIEnv *env, jobject self)
{
	say("nativeDone()");
}

/* com.syravan.ctc.CTCGLSurfaceView */
JNIEXPORT void JNICALL Java_com_syravan_ctc_CTCGLSurfaceView_nativeTouchEvent(JNIEnv *env, jclass cls, jint action, jint x, jint y)
{
	say("nativeTouchEvent(%d, %d, %d)", action, x, y);
}

/* com.zenlelor.iap.IAPManager: the billing library's results to the game */
JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativePurchaseReceiptCallback(JNIEnv *env, jclass cls, jstring receipt, jstring productId, jstring signature)
{
	char b_receipt[2048], b_productId[256], b_signature[1024];
	say("nativePurchaseReceiptCallback(%s, %s, %s)", S(receipt), S(productId), S(signature));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeRestoreTransactionCallback(JNIEnv *env, jclass cls, jstring productId)
{
	char b_productId[256];
	say("nativeRestoreTransactionCallback(%s)", S(productId));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeCheckProductsStateFailedCallback(JNIEnv *env, jclass cls, jboolean bNetworkError)
{
	say("nativeCheckProductsStateFailedCallback(%s)", B(bNetworkError));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeSetCurrencyCallback(JNIEnv *env, jclass cls, jstring currency)
{
	char b_currency[256];
	say("nativeSetCurrencyCallback(%s)", S(currency));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeSetPricesCallback(JNIEnv *env, jclass cls, jobjectArray prices)
{
	char b_prices[2048];
	say("nativeSetPricesCallback(%s)", A(prices));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeCheckProductsStateSuccesCallback(JNIEnv *env, jclass cls)
{
	say("nativeCheckProductsStateSuccesCallback()");
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeSaveLocalPricesAndCurrency(JNIEnv *env, jclass cls)
{
	say("nativeSaveLocalPricesAndCurrency()");
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativePurchaseResponseCallback(JNIEnv *env, jclass cls, jstring productId, jint response)
{
	char b_productId[256];
	say("nativePurchaseResponseCallback(%s, %d)", S(productId), response);
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeRestoreFailedCallback(JNIEnv *env, jclass cls)
{
	say("nativeRestoreFailedCallback()");
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeSetAllIAPProductDetailsCallback(JNIEnv *env, jclass cls, jobjectArray ids, jobjectArray localIds, jobjectArray prices, jobjectArray titles, jobjectArray descriptions, jstring szApplicationTitle, jstring szApplicationDesc)
{
	char b_ids[2048], b_localIds[2048], b_prices[2048], b_titles[2048], b_descriptions[4096];
	char b_szApplicationTitle[256], b_szApplicationDesc[1024];
	say("nativeSetAllIAPProductDetailsCallback(%s, %s, %s, %s, %s, %s, %s)", A(ids), A(localIds), A(prices), A(titles),
			A(descriptions), S(szApplicationTitle), S(szApplicationDesc));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeSetIAPPricesAndApplicationDescCallback(JNIEnv *env, jclass cls, jobjectArray prices, jstring szApplicationDesc)
{
	char b_prices[2048], b_szApplicationDesc[1024];
	say("nativeSetIAPPricesAndApplicationDescCallback(%s, %s)", A(prices), S(szApplicationDesc));
}

JNIEXPORT void JNICALL Java_com_zenlelor_iap_IAPManager_nativeIsApplicationInSandboxCallback(JNIEnv *env, jclass cls, jboolean bInSandbox)
{
	say("nativeIsApplicationInSandboxCallback(%s)", B(bInSandbox));
}
