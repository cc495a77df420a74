/*
 * Stand-in for the ping part of the wpmidtraceroute native library: MIDBasePingForAndroid.ping
 * sends 4 echo probes to the host of a URL and returns a ping-style report. It uses an ICMP echo
 * socket when the system allows one (net.ipv4.ping_group_range), else UDP probes to a closed port
 * whose ICMP "port unreachable" answer is read from the socket's error queue (IP_RECVERR); both
 * work without root.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/ip_icmp.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>
#include "midprobe.h"

#define PING_COUNT 4
#define PING_TIMEOUT_MS 1000
#define PING_UDP_PORT 33533

/* "http://host:port/path" or "host" -> "host". */
static void ping_host_of(const char *url, char *host, size_t len) {
    const char *p = strstr(url, "://");
    p = p ? p + 3 : url;
    while (*p == ' ') p++;
    size_t n = 0;
    while (p[n] && p[n] != '/' && p[n] != ':' && p[n] != '?' && p[n] != ' ' && n + 1 < len) n++;
    memcpy(host, p, n);
    host[n] = 0;
}

/* One ICMP echo; returns the time in ms, -1 on no answer, -2 when the socket is not allowed. */
static double ping_icmp(const struct sockaddr_in *dst, int seq) {
    int fd = socket(AF_INET, SOCK_DGRAM, IPPROTO_ICMP);
    if (fd < 0) return -2;
    struct icmphdr req;
    memset(&req, 0, sizeof(req));
    req.type = ICMP_ECHO;
    req.un.echo.sequence = htons(seq);
    double start = midprobe_now_ms();
    if (sendto(fd, &req, sizeof(req), 0, (const struct sockaddr *) dst, sizeof(*dst)) < 0) {
        close(fd);
        return -1;
    }
    for (;;) {
        int left = PING_TIMEOUT_MS - (int) (midprobe_now_ms() - start);
        struct pollfd pfd = {fd, POLLIN, 0};
        if (left <= 0 || poll(&pfd, 1, left) <= 0) break;
        struct icmphdr rep;
        if (recv(fd, &rep, sizeof(rep), 0) >= (ssize_t) sizeof(rep)
                && rep.type == ICMP_ECHOREPLY && ntohs(rep.un.echo.sequence) == seq) {
            close(fd);
            return midprobe_now_ms() - start;
        }
    }
    close(fd);
    return -1;
}

/* One UDP probe; any answer of the host (ICMP error from it, or data) counts as a reply. */
static double ping_udp(const struct sockaddr_in *dst, int seq) {
    struct sockaddr_in to = *dst;
    to.sin_port = htons(PING_UDP_PORT + seq);
    struct midprobe_answer a;
    if (midprobe_udp(&to, 0, "MIDPING", PING_TIMEOUT_MS, &dst->sin_addr, &a) != 0 || a.kind == MIDPROBE_NONE) return -1;
    return a.rtt;
}

JNIEXPORT jstring JNICALL
Java_com_velnedor_sdk_base_ndklibrary_MIDBasePingForAndroid_ping(JNIEnv *env, jclass clazz, jstring jurl) {
    char out[1024], host[256], ip[INET_ADDRSTRLEN];
    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    ping_host_of(url, host, sizeof(host));
    (*env)->ReleaseStringUTFChars(env, jurl, url);

    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_DGRAM;
    if (host[0] == 0 || getaddrinfo(host, NULL, &hints, &res) != 0 || res == NULL) {
        snprintf(out, sizeof(out), "ping: unknown host %s\n", host);
        return (*env)->NewStringUTF(env, out);
    }
    struct sockaddr_in dst = *(struct sockaddr_in *) res->ai_addr;
    freeaddrinfo(res);
    inet_ntop(AF_INET, &dst.sin_addr, ip, sizeof(ip));

    int use_icmp = 1, received = 0;
    double sum = 0;
    size_t len = 0;
    char lines[PING_COUNT][96];
    for (int seq = 1; seq <= PING_COUNT; seq++) {
        double t = use_icmp ? ping_icmp(&dst, seq) : -2;
        if (t == -2) {
            use_icmp = 0;
            t = ping_udp(&dst, seq);
        }
        if (t >= 0) {
            received++;
            sum += t;
            snprintf(lines[seq - 1], sizeof(lines[0]), "reply from %s: seq=%d time=%.3f ms\n", ip, seq, t);
        } else {
            snprintf(lines[seq - 1], sizeof(lines[0]), "request timeout for seq=%d\n", seq);
        }
    }
    len += snprintf(out + len, sizeof(out) - len, "PING %s (%s) %s\n", host, ip, use_icmp ? "icmp echo" : "udp probe");
    for (int i = 0; i < PING_COUNT; i++) {
        len += snprintf(out + len, sizeof(out) - len, "%s", lines[i]);
    }
    len += snprintf(out + len, sizeof(out) - len,
                    "--- %s ping statistics ---\n%d packets transmitted, %d received, %d%% packet loss",
                    host, PING_COUNT, received, (PING_COUNT - received) * 100 / PING_COUNT);
    if (received > 0) {
        snprintf(out + len, sizeof(out) - len, ", avg %.3f ms\n", sum / received);
    } else {
        snprintf(out + len, sizeof(out) - len, "\n");
    }
    return (*env)->NewStringUTF(env, out);
}
