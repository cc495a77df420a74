/*
 * Part of the stand-in for the wpmidtraceroute native library: the UDP probe shared by
 * midping.c and midtraceroute.c. It sends one UDP datagram and reads the ICMP answer from the
 * socket's error queue (IP_RECVERR), which needs no root.
 */
#ifndef MIDPROBE_H
#define MIDPROBE_H

#include <arpa/inet.h>
#include <errno.h>
#include <linux/errqueue.h>
#include <netinet/in.h>
#include <poll.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define MIDPROBE_NONE 0 /* no answer within the timeout */
#define MIDPROBE_ICMP 1 /* an ICMP error: offender, type and code are set */
#define MIDPROBE_DATA 2 /* the probed port answered with data */

struct midprobe_answer {
    int kind;
    double rtt;
    struct in_addr offender;
    unsigned char type, code;
};

static inline double midprobe_now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1000000.0;
}

/*
 * Sends payload to dst (with this TTL when ttl > 0) and waits up to timeout_ms for an answer.
 * ICMP errors not sent by only_from (when not NULL) are passed over. Returns 0 with *answer
 * filled, -1 when the socket cannot be made, -2 when the send fails (errno tells why).
 */
static inline int midprobe_udp(const struct sockaddr_in *dst, int ttl, const char *payload, int timeout_ms,
                               const struct in_addr *only_from, struct midprobe_answer *answer) {
    answer->kind = MIDPROBE_NONE;
    int fd = socket(AF_INET, SOCK_DGRAM, 0);
    if (fd < 0) return -1;
    int on = 1;
    setsockopt(fd, SOL_IP, IP_RECVERR, &on, sizeof(on));
    if (ttl > 0) setsockopt(fd, SOL_IP, IP_TTL, &ttl, sizeof(ttl));
    double start = midprobe_now_ms();
    if (sendto(fd, payload, strlen(payload), 0, (const struct sockaddr *) dst, sizeof(*dst)) < 0) {
        int err = errno;
        close(fd);
        errno = err;
        return -2;
    }
    for (;;) {
        int left = timeout_ms - (int) (midprobe_now_ms() - start);
        struct pollfd pfd = {fd, POLLIN | POLLERR, 0};
        if (left <= 0 || poll(&pfd, 1, left) <= 0) break;
        double rtt = midprobe_now_ms() - start;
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
                struct sockaddr_in *by = (struct sockaddr_in *) SO_EE_OFFENDER(ee);
                if (only_from != NULL && by->sin_addr.s_addr != only_from->s_addr) continue;
                answer->kind = MIDPROBE_ICMP;
                answer->rtt = rtt;
                answer->offender = by->sin_addr;
                answer->type = ee->ee_type;
                answer->code = ee->ee_code;
                close(fd);
                return 0;
            }
            continue;
        }
        if (recv(fd, data, sizeof(data), MSG_DONTWAIT) >= 0) {
            answer->kind = MIDPROBE_DATA;
            answer->rtt = rtt;
            break;
        }
    }
    close(fd);
    return 0;
}

#endif
