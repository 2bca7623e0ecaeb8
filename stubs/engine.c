/*
 * Stand-in for the native conversion engine, library "valnevel.uns101" (not part of this
 * project). It has no dictionary: its candidates are the phrases stored by the user that start
 * with the letters typed so far, and those letters themselves. It answers in the protocol that
 * CandidateView reads (doJnitOpCmd, fillCanTextAll, finishJavaProcess):
 * chInterface(evPosn*1000 + keyMode*100 + keyCode) returns 48 strings: [1]-[3] decimal status
 * numbers, [4] text to insert, [5] text to store, [10-19] and [20-29] the two top rows,
 * [30-47] page candidates. sayHelloInC(store) hands it the phrase store ('#'-separated).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SLOTS 48
#define MAX_CODE 9
#define ROW 10
#define PAGE 18
#define MAX_CANDS 512

static char pending[MAX_CODE + 1];
static char *store;
static size_t storeLen;
static int page;
static const char *cands[MAX_CANDS];
static int candLen[MAX_CANDS];
static int matchCount, candCount;

static char letterOf(int key) {
	if (key == 6 || key == 7) return "op"[key - 6];
	if (key >= 10 && key <= 17) return "qwertyui"[key - 10];
	if (key >= 20 && key <= 27) return "asdfghjk"[key - 20];
	if (key >= 30 && key <= 37) return "lzxcvbnm"[key - 30];
	return 0;
}

/* Steps *p to the next '#'-separated record of the store; returns its length, or -1 at the end. */
static long nextRecord(const char **p, const char **record) {
	const char *end = store + storeLen, *sep;
	size_t len;
	if (*p == NULL || *p >= end) return -1;
	sep = memchr(*p, '#', end - *p);
	len = (sep ? sep : end) - *p;
	*record = *p;
	*p += len + 1;
	return (long) len;
}

static int topCount(void) {
	return matchCount < ROW ? matchCount : ROW;
}

/* The stored records that start with the pending code, then the pending code itself. */
static void collect(void) {
	size_t codeLen = strlen(pending);
	const char *p = store, *record;
	long len;
	candCount = 0;
	while (codeLen > 0 && candCount < MAX_CANDS - 1 && (len = nextRecord(&p, &record)) >= 0) {
		if ((size_t) len >= codeLen && memcmp(record, pending, codeLen) == 0) {
			cands[candCount] = record;
			candLen[candCount++] = (int) len;
		}
	}
	matchCount = candCount;
	if (codeLen > 0) {
		cands[candCount] = pending;
		candLen[candCount++] = (int) codeLen;
	}
}

static int isStored(const char *text, size_t len) {
	const char *p = store, *record;
	long n;
	while ((n = nextRecord(&p, &record)) >= 0) {
		if ((size_t) n == len && memcmp(record, text, len) == 0) return 1;
	}
	return 0;
}

static void keep(const char *record) {
	size_t len = strlen(record);
	store = realloc(store, storeLen + len + 1);
	memcpy(store + storeLen, record, len + 1);
	storeLen += len;
}

static void put(JNIEnv *env, jobjectArray out, int slot, const char *text, int len) {
	char buf[1024];
	if (len < 0) len = (int) strlen(text);
	if (len >= (int) sizeof buf) len = sizeof buf - 1;
	memcpy(buf, text, len);
	buf[len] = 0;
	jstring s = (*env)->NewStringUTF(env, buf);
	(*env)->SetObjectArrayElement(env, out, slot, s);
	(*env)->DeleteLocalRef(env, s);
}

/* Builds the answer; with rows, the top rows (and the page when paged) come from collect(). */
static jobjectArray reply(JNIEnv *env, int st1, int st2, int st3, const char *insert,
		const char *record, int rows, int paged) {
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jobjectArray out = (*env)->NewObjectArray(env, SLOTS, stringClass, NULL);
	char num[16];
	int i;
	for (i = 0; i < SLOTS; i++) put(env, out, i, "", 0);
	if (rows) {
		int top1 = topCount();
		for (i = 0; i < top1; i++) put(env, out, 10 + i, cands[i], candLen[i]);
		if (pending[0]) put(env, out, 20, pending, -1);
		st3 += (top1 == ROW ? 9 : top1) * 10000000 + (pending[0] ? 1 : 0) * 1000000;
	}
	if (paged) {
		for (i = 0; i < PAGE && page * PAGE + i < candCount; i++)
			put(env, out, 30 + i, cands[page * PAGE + i], candLen[page * PAGE + i]);
		st2 += 20000000 + ((page + 1) % 10) * 10000;
		st3 += 600000;
	}
	snprintf(num, sizeof num, "%d", st1);
	put(env, out, 1, num, -1);
	snprintf(num, sizeof num, "%d", st2);
	put(env, out, 2, num, -1);
	snprintf(num, sizeof num, "%d", st3);
	put(env, out, 3, num, -1);
	if (insert) put(env, out, 4, insert, -1);
	if (record) put(env, out, 5, record, -1);
	return out;
}

/* Inserts a candidate in place of the typed letters, storing it when it is new. */
static jobjectArray choose(JNIEnv *env, int index, int changeMode) {
	char text[1024], record[1026];
	int len = candLen[index] < (int) sizeof text - 1 ? candLen[index] : (int) sizeof text - 1;
	int backNum = (int) strlen(pending), write = 0;
	memcpy(text, cands[index], len);
	text[len] = 0;
	if (!isStored(text, len)) {
		snprintf(record, sizeof record, "#%s", text);
		keep(record);
		write = 1;
	}
	pending[0] = 0;
	page = 0;
	return reply(env, 10000000 + backNum * 1000000, changeMode * 10000000 + 100000,
			write * 10000, text, write ? record : NULL, 0, 0);
}

JNIEXPORT jobjectArray JNICALL Java_com_valnevel_uns101_ValneVelInputService_chInterface(
		JNIEnv *env, jobject self, jint clickCode) {
	int keyMode = (clickCode / 100) % 10, key = clickCode % 100;
	size_t codeLen = strlen(pending);
	char letter[2] = { letterOf(key), 0 };
	collect();
	if (key == 47) {
		pending[0] = 0;
		page = 0;
	} else if (keyMode == 1) {
		if (letter[0] && codeLen < MAX_CODE) {
			pending[codeLen] = letter[0];
			pending[codeLen + 1] = 0;
			collect();
			return reply(env, 10000000, 100000, 0, letter, NULL, 1, 0);
		}
		if (key >= 70 && key < 70 + ROW && key - 70 < topCount())
			return choose(env, key - 70, 0);
		if (key == 80 && codeLen > 0)
			return choose(env, matchCount, 0);
		if (key == 46) {
			if (codeLen > 0) pending[codeLen - 1] = 0;
			collect();
			return reply(env, 11000000, 0, 0, NULL, NULL, 1, 0);
		}
		if (key == 91) {
			page = 0;
			return reply(env, 10000000, 0, 0, NULL, NULL, 1, 1);
		}
	} else if (keyMode == 2) {
		int row = key / 10, col = key % 10;
		if ((key == 40 || key == 45) && page > 0) page--;
		if ((key == 42 || key == 46) && (page + 1) * PAGE < candCount) page++;
		if (key == 40 || key == 45 || key == 42 || key == 46)
			return reply(env, 10000000, 0, 0, NULL, NULL, 1, 1);
		if (row >= 1 && row <= 3 && col < 6 && page * PAGE + (row - 1) * 6 + col < candCount)
			return choose(env, page * PAGE + (row - 1) * 6 + col, 1);
	}
	return reply(env, 0, 0, 0, NULL, NULL, 0, 0);
}

JNIEXPORT jstring JNICALL Java_com_valnevel_uns101_ValneVelInputService_sayHelloInC(
		JNIEnv *env, jobject self, jstring stored) {
	storeLen = 0;
	pending[0] = 0;
	page = 0;
	keep("");
	if (stored != NULL) {
		const char *text = (*env)->GetStringUTFChars(env, stored, NULL);
		keep(text);
		(*env)->ReleaseStringUTFChars(env, stored, text);
	}
	return NULL;
}
