package com.telteza.tools;

/**
 * Loader of server images off the main thread. App and FoundFragment create one; no caller
 * loads through it, so it has no members beyond its constructor.
 */
public class AsynImageLoadFromService {
}
