/*
 * Empty class with no fields or methods; nothing here runs.
 */
package com.Image.mk.imagedownloader;

public class GoogleSearchAsyncTask {
}
