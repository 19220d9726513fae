package com.lanreza.service.ipc;

/** Told when a request to the step service has finished, with its ConnectionStatusCode. */
interface INemoObserver {
    void onFinished(int statusCode);
}
