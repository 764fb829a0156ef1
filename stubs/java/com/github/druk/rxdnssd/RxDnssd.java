// Stand-in for RxDNSSD's com.github.druk.rxdnssd.RxDnssd: DNS-SD (mDNS) browse, resolve, address
// lookup and registration as RxJava 1 streams. The implementation is RxDnssdBindable.
package com.github.druk.rxdnssd;

import rx.Observable;

public interface RxDnssd {
    /** Emits each service instance of regType (e.g. "_x._tcp") found in domain (e.g. "local."). */
    Observable<BonjourService> browse(String regType, String domain);

    /** Fills in port and host of each service; services that do not answer are dropped. */
    Observable.Transformer<BonjourService, BonjourService> resolve();

    /** Fills in the IPv4 address of each service; services without one are dropped. */
    Observable.Transformer<BonjourService, BonjourService> queryIPRecords();

    /** Advertises service while subscribed; emits it as registered (the name may have changed). */
    Observable<BonjourService> register(BonjourService service);
}
