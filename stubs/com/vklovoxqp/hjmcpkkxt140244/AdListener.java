package com.vklovoxqp.hjmcpkkxt140244;

/**
 * Stand-in for the listener type of an ad SDK that no registry serves: only the ad types that the
 * app names.
 */
public interface AdListener {

	enum AdType {
		smartwall
	}
}
