// Stand-in for the Millennial Media SDK's ad type (outside code).
package com.millennialmedia.android;

public interface MMAd {
}
