// Stand-in for the Baidu map SDK's MKOfflineMap (not served). Offline packages come from a remote
// service, so the stand-in has a small built-in catalogue (a static table of provinces and cities
// with package sizes) and "downloads" a package step by step on the main looper: every step adds
// 10 % and reports onGetOfflineMapState(0, cityId) to the listeners of all live MKOfflineMap
// instances (the local packages are shared, as on a device). Nothing is written to disk.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

    /** A package-state change; the state argument is the city id. */
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final long STEP_MS = 300;

    private static final ArrayList<MKOLSearchRecord> CATALOGUE = new ArrayList<>();
    private static final ArrayList<MKOLSearchRecord> HOT_CITIES = new ArrayList<>();

    static {
        MKOLSearchRecord zhejiang = record(1, "浙江省", 1, 0);
        zhejiang.childCities = new ArrayList<>(Arrays.asList(
                record(11, "杭州市", 2, 48_600_000L),
                record(12, "宁波市", 2, 36_200_000L),
                record(13, "温州市", 2, 30_900_000L),
                record(14, "绍兴市", 2, 21_500_000L),
                record(15, "舟山市", 2, 8_700_000L),
                record(16, "台州市", 2, 24_100_000L)));
        MKOLSearchRecord jiangsu = record(2, "江苏省", 1, 0);
        jiangsu.childCities = new ArrayList<>(Arrays.asList(
                record(21, "南京市", 2, 45_300_000L),
                record(22, "苏州市", 2, 43_800_000L)));
        MKOLSearchRecord beijing = record(3, "北京市", 2, 62_400_000L);
        MKOLSearchRecord shanghai = record(4, "上海市", 2, 58_100_000L);
        for (MKOLSearchRecord r : new MKOLSearchRecord[]{zhejiang, jiangsu}) {
            long total = 0;
            for (MKOLSearchRecord c : r.childCities) {
                total += c.dataSize;
            }
            r.dataSize = total;
        }
        CATALOGUE.addAll(Arrays.asList(beijing, shanghai, zhejiang, jiangsu));
        HOT_CITIES.addAll(Arrays.asList(beijing, shanghai, zhejiang.childCities.get(0),
                zhejiang.childCities.get(1)));
    }

    private static MKOLSearchRecord record(int id, String name, int type, long size) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        r.cityType = type;
        r.dataSize = size;
        return r;
    }

    private static MKOLSearchRecord findCity(int cityId) {
        for (MKOLSearchRecord r : CATALOGUE) {
            if (r.cityID == cityId && r.cityType == 2) {
                return r;
            }
            if (r.childCities != null) {
                for (MKOLSearchRecord c : r.childCities) {
                    if (c.cityID == cityId) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    // ---- shared local state, used on the main looper only ----

    private static final Map<Integer, MKOLUpdateElement> LOCAL = new LinkedHashMap<>();

    private static final ArrayList<WeakReference<MKOfflineMap>> INSTANCES = new ArrayList<>();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final Map<Integer, Runnable> RUNNING = new LinkedHashMap<>();

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        INSTANCES.add(new WeakReference<>(this));
        return true;
    }

    /**
     * This only drops the listener, so downloads keep stepping and other instances still get
     * reports, whereas the SDK's destroy releases the offline map module.
     */
    public void destroy() {
        listener = null;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(CATALOGUE);
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<>(HOT_CITIES);
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        if (name == null) {
            return found;
        }
        for (MKOLSearchRecord r : CATALOGUE) {
            if (r.cityType == 2 && r.cityName.equals(name)) {
                found.add(r);
            }
            if (r.childCities != null) {
                for (MKOLSearchRecord c : r.childCities) {
                    if (c.cityName.equals(name)) {
                        found.add(c);
                    }
                }
            }
        }
        return found;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        if (LOCAL.isEmpty()) {
            return null;
        }
        ArrayList<MKOLUpdateElement> all = new ArrayList<>();
        for (MKOLUpdateElement e : LOCAL.values()) {
            all.add(e.copy());
        }
        return all;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        MKOLUpdateElement e = LOCAL.get(cityId);
        return e == null ? null : e.copy();
    }

    /** Starts or resumes the download of a city's package. */
    public boolean start(int cityId) {
        MKOLSearchRecord city = findCity(cityId);
        if (city == null) {
            return false;
        }
        MKOLUpdateElement e = LOCAL.get(cityId);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = city.cityID;
            e.cityName = city.cityName;
            e.serversize = (int) city.dataSize;
            LOCAL.put(cityId, e);
        } else if (e.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        e.status = MKOLUpdateElement.WAITING;
        schedule(cityId);
        report(cityId);
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement e = LOCAL.get(cityId);
        if (e == null || e.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        e.status = MKOLUpdateElement.SUSPENDED;
        cancel(cityId);
        report(cityId);
        return true;
    }

    /** Downloads the newer package of a city again from the start. */
    public boolean update(int cityId) {
        MKOLUpdateElement e = LOCAL.get(cityId);
        if (e == null) {
            return false;
        }
        e.ratio = 0;
        e.size = 0;
        e.status = MKOLUpdateElement.WAITING;
        schedule(cityId);
        report(cityId);
        return true;
    }

    /**
     * This only forgets the shared entry and stops its pending steps, and no listener is told. The
     * SDK also deletes the package data from the device.
     */
    public boolean remove(int cityId) {
        cancel(cityId);
        return LOCAL.remove(cityId) != null;
    }

    /**
     * For a try or test: the map service publishes a newer package of a city already on the
     * device, so its local element gets the update flag (seen by the next getAllUpdateInfo /
     * getUpdateInfo). Returns false when the city has no local package.
     */
    public static boolean publishNewerPackage(int cityId) {
        MKOLUpdateElement e = LOCAL.get(cityId);
        if (e == null) {
            return false;
        }
        e.update = true;
        return true;
    }

    private static void schedule(final int cityId) {
        cancel(cityId);
        Runnable step = new Runnable() {
            @Override
            public void run() {
                MKOLUpdateElement e = LOCAL.get(cityId);
                if (e == null) {
                    return;
                }
                // Progress is invented here rather than measured from received bytes as in the
                // SDK. The ratio grows by 10 per step, and the size is derived from it: a
                // serversize of 36,200,000 at ratio 30 gives 10,860,000. The long cast keeps that
                // product from overflowing int.
                e.ratio = Math.min(100, e.ratio + 10);
                e.size = (int) ((long) e.serversize * e.ratio / 100);
                boolean more = e.ratio < 100;
                e.status = more ? MKOLUpdateElement.DOWNLOADING : MKOLUpdateElement.FINISHED;
                if (more) {
                    HANDLER.postDelayed(this, STEP_MS);
                } else {
                    e.update = false;
                    RUNNING.remove(cityId);
                }
                report(cityId);
            }
        };
        RUNNING.put(cityId, step);
        HANDLER.postDelayed(step, STEP_MS);
    }

    private static void cancel(int cityId) {
        Runnable step = RUNNING.remove(cityId);
        if (step != null) {
            HANDLER.removeCallbacks(step);
        }
    }

    private static void report(final int cityId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MKOfflineMapListener> listeners = new ArrayList<>();
                for (Iterator<WeakReference<MKOfflineMap>> it = INSTANCES.iterator(); it.hasNext(); ) {
                    MKOfflineMap map = it.next().get();
                    if (map == null) {
                        it.remove();
                    } else if (map.listener != null) {
                        listeners.add(map.listener);
                    }
                }
                for (MKOfflineMapListener l : listeners) {
                    l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                }
            }
        });
    }
}
