/*
 * Holds a fixed list of hex strings that collection addresses are matched against by their hash.
 */
package app.config;

/**
 * SHA-256 hashes (lower-case hex, as HashUtils.hash gives them) of the domains a collection address
 * may belong to: hicloud.com, dbankcloud.com and dbankcloud.cn, the service domains of the HMS
 * collection these config classes are written for.
 */
public class WhitelistDomains {
    /**
     * Public, static and not final, so any code can replace the array.
     */
    public static String[] hashes = {
            "4230baa077b401374d0fc012375047e79ea0790d58d095ef18d97d95470c738d",
            "e2f856b9f9a4fd4cb2795aeaf83268e4bff189aaec05d691ffde76e075b82648",
            "173cf86fe9894a0f70dadd09d4fd88c380836099d4939f8c3754361bdc16a32b"
    };
}
