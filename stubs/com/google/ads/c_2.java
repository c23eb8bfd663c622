// Stand-in for the AdMob SDK's ad listener (outside code, obfuscated name): a() no ad, b() ad received.
package com.google.ads;

public interface c_2 {
    void a();

    void b();
}
