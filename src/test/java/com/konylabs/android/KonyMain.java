package com.konylabs.android;

/** Test stand-in: its presence is what makes ApplicationHooks report the KonyLabs framework. */
public class KonyMain {
}
