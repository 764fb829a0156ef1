// Stand-in for RxDNSSD's com.github.druk.rxdnssd.RxDnssdBindable, which talks to Android's mDNS
// daemon. This one does the mDNS work with JmDNS (org.jmdns) in the process: one JmDNS instance per
// RxDnssdBindable, opened on first use (holding a Wi-Fi multicast lock, as Android needs for
// multicast) and kept for the object's life. Streams run their blocking mDNS calls on
// Schedulers.io(); a browse keeps its listener until unsubscribed, and emits only services that
// appear (a service that goes away is not reported). With no responder on the network a browse
// emits nothing.
package com.github.druk.rxdnssd;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

public class RxDnssdBindable implements RxDnssd {
    private static final long RESOLVE_TIMEOUT_MS = 3000;

    private final Context context;
    private JmDNS jmdns;

    public RxDnssdBindable(Context context) {
        this.context = context.getApplicationContext();
    }

    private synchronized JmDNS jmdns() throws IOException {
        if (jmdns == null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiManager.MulticastLock lock = wifi.createMulticastLock("rxdnssd");
                lock.setReferenceCounted(false);
                lock.acquire();
            }
            jmdns = JmDNS.create();
        }
        return jmdns;
    }

    @Override
    public Observable<BonjourService> browse(String regType, String domain) {
        return Observable.<BonjourService>create(emitter -> {
            try {
                JmDNS dns = jmdns();
                String type = regType + "." + domain;
                ServiceListener listener = new ServiceListener() {
                    @Override
                    public void serviceAdded(ServiceEvent event) {
                        emitter.onNext(new BonjourService.Builder(0, 0, event.getName(), regType, domain).build());
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent event) {
                        // lost services are not reported (see the top of the file)
                    }

                    @Override
                    public void serviceResolved(ServiceEvent event) {
                        // resolution is asked for by resolve() and queryIPRecords()
                    }
                };
                dns.addServiceListener(type, listener);
                emitter.setCancellation(() -> dns.removeServiceListener(type, listener));
            } catch (IOException e) {
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io());
    }

    /** The resolved record of service, or null when it did not answer in time. */
    private ServiceInfo serviceInfo(BonjourService service) throws IOException {
        return jmdns().getServiceInfo(service.type(), service.serviceName, RESOLVE_TIMEOUT_MS);
    }

    @Override
    public Observable.Transformer<BonjourService, BonjourService> resolve() {
        return services -> services.flatMap(service -> Observable.fromCallable(() -> serviceInfo(service))
                .subscribeOn(Schedulers.io())
                .filter(info -> info != null)
                .map(info -> new BonjourService.Builder(service).port(info.getPort()).hostname(info.getServer()).build()));
    }

    @Override
    public Observable.Transformer<BonjourService, BonjourService> queryIPRecords() {
        return services -> services.flatMap(service -> Observable.fromCallable(() -> serviceInfo(service))
                .subscribeOn(Schedulers.io())
                .filter(info -> info != null && info.getInet4Addresses().length > 0)
                .map(info -> new BonjourService.Builder(service).inet4Address(info.getInet4Addresses()[0]).build()));
    }

    @Override
    public Observable<BonjourService> register(BonjourService service) {
        return Observable.<BonjourService>create(emitter -> {
            try {
                JmDNS dns = jmdns();
                ServiceInfo info = ServiceInfo.create(service.type(), service.serviceName, service.port, "");
                dns.registerService(info);
                emitter.setCancellation(() -> dns.unregisterService(info));
                emitter.onNext(new BonjourService.Builder(service.flags, service.ifIndex, info.getName(),
                        service.regType, service.domain).port(info.getPort()).build());
            } catch (IOException e) {
                emitter.onError(e);
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io());
    }
}
