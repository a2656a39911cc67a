// Stand-in for the VK Android SDK's com.vk.sdk.api.httpClient.VKHttpClient, old (pre-1.6) API (not served by any registry).
package com.vk.sdk.api.httpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs queued network operations one after another on a worker thread. */
public class VKHttpClient {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void enqueueOperation(final VKImageOperation operation) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                operation.start();
            }
        });
    }
}
