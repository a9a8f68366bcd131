/*
 * Runnable that MainService starts on a new thread, so load's network reads and database writes
 * run there with the service and response it was given.
 */
package nachos.stream.model.services;

import nachos.stream.model.io.models.ActivateResponse;

/**
 * Runs MainService's load off the main thread.
 */
public final class MainServiceLoader implements Runnable {
    public final MainService service;
    public final ActivateResponse response;

    public MainServiceLoader(MainService service, ActivateResponse response) {
        this.service = service;
        this.response = response;
    }

    @Override
    public void run() {
        service.load(response);
    }
}
