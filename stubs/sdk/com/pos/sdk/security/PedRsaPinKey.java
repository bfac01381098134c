// Stand-in for the device SDK's RSA PIN key; Property only probes for it.
package com.pos.sdk.security;

public class PedRsaPinKey {
}
