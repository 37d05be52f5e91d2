package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import sdk.kit.base.core.util.crypto.digest.HashUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Builds two collection configurations. The application context, when given, is kept so the
 * builder does not hold an activity.
 */
public class ConfigBuilder {
    public Context context;
    public String collectUrl;
    public CollectConfig primaryConfig;
    public CollectConfig secondaryConfig;

    /**
     * Sets the collection url for the given type after checking its host against the whitelist.
     *
     * @param type 0 or 1, selecting the configuration that receives the address
     * @param cURL the address to be set for the type
     * @return this builder
     */
    public ConfigBuilder setCollectUrl(int type, String cURL) {
        // Stores the address in the configuration picked by type. Outside debug mode it is kept
        // only if its host matches a whitelist hash; otherwise an empty string is stored. In debug
        // mode the address is stored unchecked, null included.
        HmsLog.info("hmsSdk", "Builder.setCollectURL(int type,String collectURL) is execute.TYPE : " + type);
        // Check whether the address is trustworthy.
        boolean isCollectUrlEffective = true;
        boolean isDebug = DebugFlags.debug;
        // The whitelist check runs only when the debug flag is off.
        if (!isDebug) {
            // Hashes of the whitelisted domain names
            String[] teamNameHash = WhitelistDomains.hashes;
            boolean domainSHA256Matching = false;
            // Match the hash of the host name in the collection address with the hashes in the whitelist. If any match is found, the verification is regarded as successful.
            for (String whitelistHash : teamNameHash) {
                String host = "";
                String urlTemp = "";

                if (TextUtils.isEmpty(cURL)) {
                    HmsLog.info("hmsSdk", "url is null");
                } else {
                    try {
                        // Only a network address that does not start with "http:" has its host extracted.
                        if (URLUtil.isNetworkUrl(cURL) && !cURL.toLowerCase(Locale.US).startsWith("http:")) {
                            host = new URI(cURL).getHost();
                        } else {
                            HmsLog.error("hmsSdk", "url don't starts with https");
                        }
                    } catch (URISyntaxException e) {
                        HmsLog.error("hmsSdk", "getHostByURI error : " + e.getMessage());
                    }
                }

                // If the host name is empty or the whitelist entry is empty in the current cycle, skip the entry.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(whitelistHash)) {
                    HmsLog.error("hmsSdk", "url or whitelistHash is null");
                    continue;
                } else {
                    //1.Intercept the last two segments of the host name of the collection address.
                    if (TextUtils.isEmpty(host)) {
                        HmsLog.info("hmsSdk", "url is null");
                    } else {
                        // The last two labels form urlTemp, for example "a.b.example.com" gives
                        // "example.com". A host with a single label gives an empty urlTemp and the
                        // entry is skipped.
                        String[] sections = host.split("\\.");
                        if (sections.length < 2) {
                            urlTemp = "";
                        } else {
                            StringBuffer str = new StringBuffer();
                            str.append(sections[sections.length - 2]);
                            for (int i = 1; i < 2; i++) {
                                str.append(".");
                                str.append(sections[sections.length - 2 + i]);
                            }
                            urlTemp = str.toString();
                        }
                    }

                    // If the two-segment string is empty, skip this round.
                    if (TextUtils.isEmpty(urlTemp)) {
                        HmsLog.error("hmsSdk", "get urlLastNStr is null");
                        continue;
                    }
                }

                // 2. Calculate the hash of the entire host name.
                String hosthash = HashUtils.hash(host);
                // An exact hash match on the whole host is accepted as it stands.
                if (whitelistHash.equals(hosthash)) {
                    domainSHA256Matching = true;
                    // The verification is regarded as successful.
                    break;
                } else {
                    // 3. Calculate the hash of the last two segments of the host name.
                    String hostlasthStr = HashUtils.hash(urlTemp);
                    if (!whitelistHash.equals(hostlasthStr)) {
                        // If the match is unsuccessful in this round, go to the next round.
                        continue;
                    }
                    try {
                        // For "a.b.example.com" the prefix is "a.b.". A host of exactly two labels
                        // leaves an empty prefix, so it matches only through the whole-host hash.
                        String prefix = host.substring(0, host.length() - urlTemp.length());
                        if (prefix.endsWith(".")) {
                            // Check whether the string only contains a valid alphanumeric and hyphen (-) string.
                            if (prefix.matches("^[A-Za-z0-9.-]+$")) {
                                domainSHA256Matching = true;
                                // The verification is regarded as successful.
                                break;
                            } else {
                                // If the match is unsuccessful in this round, go to the next round.
                                continue;
                            }
                        } else {
                            // If the match is unsuccessful in this round, go to the next round.
                            continue;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        HmsLog.error("hmsSdk", "IndexOutOfBoundsException" + e.getMessage());
                    } catch (Exception e) {
                        HmsLog.error("hmsSdk", "Exception : " + e.getMessage());
                    }
                }
            }
            // When no entry matched, this is false and the address is cleared below.
            isCollectUrlEffective = domainSHA256Matching;
        }

        // If the passed address is not trusted, set it to an empty string.
        if (!isCollectUrlEffective) {
            cURL = "";
        }

        // Types other than 0 and 1 only log. Neither configuration changes, and the builder is
        // still returned.
        switch (type) {
            case 0:
                this.primaryConfig.collectUrl = cURL;
                break;
            case 1:
                this.secondaryConfig.collectUrl = cURL;
                break;
            default:
                HmsLog.warn("hmsSdk", "Builder.setCollectURL(int type,String collectURL): invalid type!");
                break;
        }
        return this;
    }

    /**
     * A null context leaves context null. Both configurations are always created, so setCollectUrl
     * can write into them.
     */
    public ConfigBuilder(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.primaryConfig = new CollectConfig();
        this.secondaryConfig = new CollectConfig();
    }
}
