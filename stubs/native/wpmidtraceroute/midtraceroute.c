/*
 * Stand-in for the traceroute part of the wpmidtraceroute native library:
 * MIDBaseTraceRoute.probe sends one UDP probe with a given TTL and reads the ICMP answer from
 * the socket's error queue (IP_RECVERR), which needs no root.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <linux/errqueue.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define PROBE_PORT 33434

static double now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1000000.0;
}

static void do_probe(const char *ip, int ttl, int timeout_ms, char *out, size_t out_len) {
    struct sockaddr_in dst;
    memset(&dst, 0, sizeof(dst));
    dst.sin_family = AF_INET;
    dst.sin_port = htons(PROBE_PORT + ttl - 1);
    if (inet_pton(AF_INET, ip, &dst.sin_addr) != 1) {
        snprintf(out, out_len, "E bad address %s", ip);
        return;
    }
    int fd = socket(AF_INET, SOCK_DGRAM, 0);
    if (fd < 0) {
        snprintf(out, out_len, "E socket: %s", strerror(errno));
        return;
    }
    int on = 1;
    setsockopt(fd, SOL_IP, IP_RECVERR, &on, sizeof(on));
    setsockopt(fd, SOL_IP, IP_TTL, &ttl, sizeof(ttl));
    double start = now_ms();
    if (sendto(fd, "MIDTRACE", 8, 0, (struct sockaddr *) &dst, sizeof(dst)) < 0) {
        snprintf(out, out_len, "E send: %s", strerror(errno));
        close(fd);
        return;
    }
    snprintf(out, out_len, "*");
    for (;;) {
        int left = timeout_ms - (int) (now_ms() - start);
        if (left <= 0) break;
        struct pollfd pfd = {fd, POLLIN | POLLERR, 0};
        if (poll(&pfd, 1, left) <= 0) break;
        double rtt = now_ms() - start;
        char data[64], control[512];
        struct sockaddr_in from;
        struct iovec iov = {data, sizeof(data)};
        struct msghdr msg;
        memset(&msg, 0, sizeof(msg));
        msg.msg_name = &from;
        msg.msg_namelen = sizeof(from);
        msg.msg_iov = &iov;
        msg.msg_iovlen = 1;
        msg.msg_control = control;
        msg.msg_controllen = sizeof(control);
        if (recvmsg(fd, &msg, MSG_ERRQUEUE) >= 0) {
            struct cmsghdr *c;
            for (c = CMSG_FIRSTHDR(&msg); c != NULL; c = CMSG_NXTHDR(&msg, c)) {
                if (c->cmsg_level != SOL_IP || c->cmsg_type != IP_RECVERR) continue;
                struct sock_extended_err *ee = (struct sock_extended_err *) CMSG_DATA(c);
                if (ee->ee_origin != SO_EE_ORIGIN_ICMP) continue;
                struct sockaddr_in *hop = (struct sockaddr_in *) SO_EE_OFFENDER(ee);
                char addr[INET_ADDRSTRLEN];
                inet_ntop(AF_INET, &hop->sin_addr, addr, sizeof(addr));
                char kind = ee->ee_type == 11 ? 'T' : (ee->ee_type == 3 && ee->ee_code == 3 ? 'D' : 'U');
                snprintf(out, out_len, "%c %s %.3f", kind, addr, rtt);
                close(fd);
                return;
            }
            continue;
        }
        if (recv(fd, data, sizeof(data), MSG_DONTWAIT) >= 0) {
            snprintf(out, out_len, "D %s %.3f", ip, rtt);
            break;
        }
    }
    close(fd);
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
