/*
 * Maps server host names to IP addresses so that requests can go straight to an IP. Each host's
 * list is kept as one encrypted hex string in preferences and in a cache file, and its fetch time
 * is kept the same way. getIp reads memory first, then these stores, and calls the subclass's
 * analyzeHost to fetch a new list when nothing is cached or the entry is more than a day old.
 * cacheIps stores a fetched list, parseIpList decrypts and splits it, and selectHost keeps the
 * first IP that answers with a 2xx status.
 */
package com.telranex.android.common.network.dns;

import android.text.TextUtils;

import com.telranex.android.common.callback.http.api.HostProbeApi;
import com.telranex.android.common.callback.http.converter.JsonConverterFactory;
import com.telranex.android.common.exception.SaveException;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.HexUtils;
import com.telranex.android.common.utils.PrefUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ServerIpManager {
    /**
     * 24 hours in milliseconds (86,400,000); older entries count as expired.
     */
    protected final long cacheDurationMs = 24 * 60 * 60 * 1000L;
    /**
     * Maps each host to its decrypted IPs in server order. It is filled only by parseIpList, which
     * always puts in a new list rather than changing the old one.
     */
    protected Map<String, ArrayList<String>> ipListMap = new HashMap<>();
    protected Map<String, Long> hostTimeMap = new HashMap<>();
    //host ip 此map一般记录了该host最好的ip
    protected Map<String, String> selectedIpMap = new HashMap<>();
    protected static final String TIME_SUFFIX = "_time";
    /**
     * probeHost returns initialCode for an empty address and errorCode after an I/O error. Neither
     * is 2xx, so selectHost counts both as a failed probe.
     */
    protected final int initialCode = 0;
    protected final int errorCode = 101;
    /**
     * Set by a subclass's analyzeHost before it starts a lookup thread, and cleared by that
     * thread.
     */
    protected boolean analyzing = false;
    protected final int maxRetries = 2;

    protected ServerIpManager() {
    }

    /**
     * 是否过期
     */
    private boolean isExpired(String host) {
        // An entry is expired when more than a day has passed since its stored time, or when the
        // clock now reads earlier than that time. A host that was never cached reads as time 0 and
        // is always expired. For example, stored 1,000 and now 86,401,001 give a gap of 86,400,001
        // ms, which is just over the limit.
        if (AppUtils.getCurrentTime() - getHostTime(host) > cacheDurationMs
                || AppUtils.getCurrentTime() < getHostTime(host)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取缓存的时间
     */
    public synchronized long getHostTime(String host) {
        if (hostTimeMap == null) {
            return 0L;
        }
        // Looks in memory, then preferences, then the cache file, and copies a value found lower
        // down into the faster stores. A missing or unparseable value gives 0.
        long time = 0L;
        if (hostTimeMap.get(host) == null) {
            time = 0L;
        } else {
            time = hostTimeMap.get(host);
        }
        if (time <= 0L) {
            time = PrefUtils.getLong("server_ip_time" + host, 0L);
            if (time > 0L) {
                hostTimeMap.put(host, time);
            } else {
                time = 0L;
                try {
                    time = Long.parseLong(ChapterCacheUtils.readFile(AppConstants.CACHE_DIR + AppUtils.toFileName(host + TIME_SUFFIX), true));
                } catch (Exception e) {
                }
                if (time <= 0L) {
                    time = 0L;
                } else {
                    hostTimeMap.put(host, time);
                    PrefUtils.putLong("server_ip_time" + host, time);
                }
            }

        }
        return time;
    }

    /**
     * 添加缓存的时间
     */
    private synchronized void setHostTime(String host, long time) {
        if (hostTimeMap != null) {
            // A time of 0 drops the memory entry but is still written as 0 to preferences and to
            // the file, where getHostTime reads it as no time.
            if (time == 0L) {
                hostTimeMap.remove(host);
            } else {
                hostTimeMap.put(host, time);
            }
            PrefUtils.putLong("server_ip_time" + host, time);
            try {
                ChapterCacheUtils.writeFile(String.valueOf(time).getBytes(),
                        AppConstants.CACHE_DIR, AppUtils.toFileName(host + TIME_SUFFIX),
                        true, false);
            } catch (SaveException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拿到host的ip   这里会判断selectedlpmap中缓存的ip是否过期实效、如果没有则查找并解析缓存的iplist
     * 如果都找不到返回host
     */
    public synchronized String getIp(String host) {
        // With direct IP access off, the host is returned unchanged.
        if (selectedIpMap == null || !AppUtils.isIpDirectEnabled()) {
            return host;
        }
        String ip = selectedIpMap.get(host);
        // An expired entry starts a new lookup but meanwhile returns the old selected IP, or the
        // host if there is none, without reading the stored lists.
        if (isExpired(host)) {
            analyzeHost(host);
            if (!TextUtils.isEmpty(ip)) {
                return ip;
            } else {
                return host;
            }
        }
        String ips = null;
        if (TextUtils.isEmpty(ip)) {
            // Parsing the list saved in preferences also refills selectedIpMap and ipListMap, with
            // its first IP as the choice.
            ip = parseIpList(host, PrefUtils.getString("server_ips" + host, ""));
        }
        if (TextUtils.isEmpty(ip)) {
            try {
                ips = ChapterCacheUtils.readFile(AppConstants.CACHE_DIR + AppUtils.toFileName(host), true);
                ip = parseIpList(host, ips);
            } catch (SaveException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(ip)) {
            analyzeHost(host);
        } else {
            // ips is set only when the list came from the file, so only then is it copied back
            // into preferences.
            if (!TextUtils.isEmpty(ips)) {
                PrefUtils.putString("server_ips" + host, ips);
            }
        }
        return TextUtils.isEmpty(ip) ? host : ip;
    }

    /**
     * 获取host对应的ip  暴露给外部 使用方法简化
     */
    public String replaceHostWithIp(String url) {
        if (selectedIpMap != null) {
            try {
                URL u = new URL(url);
                String host = u.getHost();
                // Only hosts that already have a selected entry are rewritten, and getIp may
                // return the host itself. Pattern.quote and Matcher.quoteReplacement keep both the
                // host and the replacement literal, and only the first occurrence is replaced.
                if (!TextUtils.isEmpty(selectedIpMap.get(host))) {
                    url = url.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(getIp(host)));
                }
            } catch (MalformedURLException e) {
            }
        }
        return url;
    }

    /**
     * 缓存ips 做了解析、选择可用的ip  并且更新缓存时间
     */
    protected void cacheIps(String host, String ips) {
        AppUtils.log(getClass().getSimpleName()
                + " : setServerIpCache  Thread  name", Thread.currentThread().getName() + "  :  " + Thread.currentThread().getId());
        // The list is stored still encrypted, so either store can refill memory later.
        PrefUtils.putString("server_ips" + host, ips);

        try {
            ChapterCacheUtils.writeFile(ips.getBytes(), AppConstants.CACHE_DIR,
                    AppUtils.toFileName(host), true, false);
        } catch (SaveException e) {
            e.printStackTrace();
        }
        // The timestamp is set before probing, so getIp treats the host as fresh for a day even if
        // selectHost finds no working IP.
        setHostTime(host, AppUtils.getCurrentTime());
        // Parsing must come before selectHost, which reads the list from ipListMap. Parsing also
        // makes the first IP the provisional choice until probing picks one. The probes run on the
        // calling thread.
        parseIpList(host, ips);
        selectHost(host);
    }

    /**
     * 解析Ip  根据;分割
     */
    protected synchronized String parseIpList(String host, String ips) {
        try {
            if (TextUtils.isEmpty(ips)) {
                return "";
            } else {
                // decrypt returns an empty string on any failure, so unreadable data gives "" and
                // leaves the maps untouched.
                ips = decrypt(ips);
                if (TextUtils.isEmpty(ips)) {
                    return "";
                }
                // String.split drops trailing empty pieces, so "a;b;" gives [a, b] and a is
                // selected first.
                String iplist[] = ips.split(";");
                if (iplist != null) {
                    ArrayList<String> ipList = new ArrayList<String>();
                    for (String ip : iplist) {
                        ipList.add(ip);
                    }
                    if (ipList.size() > 0) {
                        selectedIpMap.put(host, ipList.get(0));
                        ipListMap.put(host, ipList);
                        return ipList.get(0);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure records an empty selection, which getIp treats as having no IP.
            selectedIpMap.put(host, "");
        }

        return "";
    }

    public synchronized ArrayList<String> getIpList(String host) {
        if (ipListMap == null) {
            return null;
        } else {
            return ipListMap.get(host);
        }
    }

    /**
     * Does nothing here, so a plain ServerIpManager never fetches lists; subclasses start their
     * lookup threads from this method.
     */
    protected void analyzeHost(String host) {
    }

    /**
     * ipList中  按顺序去访问服务器、访问成功 则把ip跟host对应 缓存在selectedIpMap中 ，如果ipList中的ip都无法访问，则缓存为ip:host
     */
    protected boolean selectHost(String host) {
        if (ipListMap != null && selectedIpMap != null) {
            // The probes run outside the lock, so getIp callers are not held up by them.
            List<String> ipList = getIpList(host);
            if (ipList != null && ipList.size() > 0) {
                for (String ip : ipList) {
                    int code = probeHost(ip);
                    AppUtils.log("selectHost", getClass().getSimpleName() + " : " + host + " : " + ip + " = " + code);
                    // Any 2xx status selects the IP; for example, 204 does, while 404 or errorCode
                    // 101 moves on to the next IP.
                    if (code >= 200 && code < 300) {
                        synchronized (this) {
                            selectedIpMap.put(host, ip);
                        }
                        return true;
                    }
                }
                synchronized (this) {
                    // When every IP fails, the host maps to itself, so callers keep using the
                    // name. False is returned in that case and also when there is no list, which
                    // makes SelectHostRetryTask try again.
                    selectedIpMap.put(host, host);
                }
            }
        }
        return false;
    }


    /**
     * 访问服务器、并返回返回码
     */
    public int probeHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return initialCode;
        }
        // A bare IP or name gets the http scheme so that Retrofit accepts it as a base URL.
        if (!AppUtils.isHttpUrl(host)) {
            host = String.format("http://%s", host);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // One-second timeouts keep a dead IP from holding up the ordered probing for long.
        builder.connectTimeout(1, TimeUnit.SECONDS);
        builder.writeTimeout(1, TimeUnit.SECONDS);
        builder.readTimeout(1, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(JsonConverterFactory.create())
                .client(builder.build())
                .build();
        HostProbeApi hostProbeApi = retrofit.create(HostProbeApi.class);
        Call<String> call = hostProbeApi.probe();
        int code = errorCode;
        try {
            Response<String> result = call.execute();
            // Any HTTP status counts, including 4xx and 5xx; only an IOException leaves the code
            // at errorCode.
            code = result.raw().code();
        } catch (IOException ignored) {
        }
        return code;
    }

    /**
     * DES in ECB mode with PKCS5 padding over the UTF-8 bytes, with the output written as hex
     * through HexUtils. Any failure yields an empty string.
     */
    protected synchronized String encrypt(String str) {
        try {
            SecretKeySpec spec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] bytes = cipher.doFinal(str.getBytes("utf-8"));
            str = HexUtils.bytesToHex(bytes);
            AppUtils.log("encryption", getClass().getSimpleName() + " : " + str);
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reverses encrypt: the hex becomes bytes, is DES-decrypted, and the plaintext passes through
     * HexUtils.bytesToHex and hexToString. Bad hex or bad padding gives an empty string.
     */
    protected synchronized String decrypt(String str) {
        try {

            AppUtils.log("decryption str", getClass().getSimpleName() + " : " + str);
            SecretKeySpec spec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            byte[] bufs = HexUtils.hexToBytes(str);
            byte[] bytes = cipher.doFinal(bufs);
            str = HexUtils.hexToString(HexUtils.bytesToHex(bytes));
            AppUtils.log("decryption", getClass().getSimpleName() + " : " + str);
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 为每个已缓存的host在后台重新选择可用的ip
     */
    public synchronized void refreshAll() {
        // Starts one retry thread for each host parsed so far in this process. The lock is held
        // only while the threads are started, because the probes run inside them.
        if (ipListMap != null) {
            Set<Map.Entry<String, ArrayList<String>>> entrys = ipListMap.entrySet();
            for (Map.Entry<String, ArrayList<String>> entry : entrys) {
                startSelectHostTask(entry.getKey());
            }
        }
    }

    private void startSelectHostTask(final String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        new Thread(new SelectHostRetryTask(this, host)).start();
    }

}
