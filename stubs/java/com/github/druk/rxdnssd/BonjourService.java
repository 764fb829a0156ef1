// Stand-in for RxDNSSD's com.github.druk.rxdnssd.BonjourService: one DNS-SD service instance as found
// by a browse, then filled in by resolve (port, host) and queryIPRecords (IPv4 address).
package com.github.druk.rxdnssd;

import java.net.Inet4Address;

/**
 * Holds one DNS-SD service record in final fields, set only through Builder; the copying Builder
 * constructor lets a later lookup add host, port or IPv4 address to a found service by building a
 * new instance rather than changing it.
 */
public class BonjourService {
    final int flags;
    final int ifIndex;
    final String serviceName;
    final String regType;
    final String domain;
    final String hostname;
    final int port;
    final Inet4Address inet4Address;

    private BonjourService(Builder b) {
        flags = b.flags;
        ifIndex = b.ifIndex;
        serviceName = b.serviceName;
        regType = b.regType;
        domain = b.domain;
        hostname = b.hostname;
        port = b.port;
        inet4Address = b.inet4Address;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getPort() {
        return port;
    }

    public Inet4Address getInet4Address() {
        return inet4Address;
    }

    /** The full DNS-SD type, e.g. "_x._tcp.local.". */
    String type() {
        return regType + "." + domain;
    }

    public static class Builder {
        private final int flags;
        private final int ifIndex;
        private final String serviceName;
        private final String regType;
        private final String domain;
        private String hostname;
        private int port;
        private Inet4Address inet4Address;

        public Builder(int flags, int ifIndex, String serviceName, String regType, String domain) {
            this.flags = flags;
            this.ifIndex = ifIndex;
            this.serviceName = serviceName;
            this.regType = regType;
            this.domain = domain;
        }

        /** A builder starting from what is known of service. */
        Builder(BonjourService service) {
            this(service.flags, service.ifIndex, service.serviceName, service.regType, service.domain);
            hostname = service.hostname;
            port = service.port;
            inet4Address = service.inet4Address;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        Builder hostname(String hostname) {
            this.hostname = hostname;
            return this;
        }

        Builder inet4Address(Inet4Address address) {
            this.inet4Address = address;
            return this;
        }

        public BonjourService build() {
            return new BonjourService(this);
        }
    }
}
