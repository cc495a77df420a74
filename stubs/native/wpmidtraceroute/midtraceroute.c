/*
 * Stand-in for the traceroute part of the wpmidtraceroute native library:
 * MIDBaseTraceRoute.probe sends one UDP probe with a given TTL and reads the ICMP answer from
 * the socket's error queue (IP_RECVERR), which needs no root.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>
#include "midprobe.h"

#define PROBE_PORT 33434

static void do_probe(const char *ip, int ttl, int timeout_ms, char *out, size_t out_len) {
    struct sockaddr_in dst;
    memset(&dst, 0, sizeof(dst));
    dst.sin_family = AF_INET;
    dst.sin_port = htons(PROBE_PORT + ttl - 1);
    if (inet_pton(AF_INET, ip, &dst.sin_addr) != 1) {
        snprintf(out, out_len, "E bad address %s", ip);
        return;
    }
    struct midprobe_answer a;
    int r = midprobe_udp(&dst, ttl, "MIDTRACE", timeout_ms, NULL, &a);
    if (r != 0) {
        snprintf(out, out_len, "E %s: %s", r == -1 ? "socket" : "send", strerror(errno));
    } else if (a.kind == MIDPROBE_ICMP) {
        char addr[INET_ADDRSTRLEN];
        inet_ntop(AF_INET, &a.offender, addr, sizeof(addr));
        char kind = a.type == 11 ? 'T' : (a.type == 3 && a.code == 3 ? 'D' : 'U');
        snprintf(out, out_len, "%c %s %.3f", kind, addr, a.rtt);
    } else if (a.kind == MIDPROBE_DATA) {
        snprintf(out, out_len, "D %s %.3f", ip, a.rtt);
    } else {
        snprintf(out, out_len, "*");
    }
}

JNIEXPORT jstring JNICALL
Java_com_velnedor_sdk_base_ndklibrary_MIDBaseTraceRoute_probe(JNIEnv *env, jclass clazz, jstring jip,
                                                             jint ttl, jint timeout_ms) {
    char out[128];
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    do_probe(ip, ttl, timeout_ms, out, sizeof(out));
    (*env)->ReleaseStringUTFChars(env, jip, ip);
    return (*env)->NewStringUTF(env, out);
}
