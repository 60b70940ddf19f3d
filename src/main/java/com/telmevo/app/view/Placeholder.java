/*
 * Declares an empty package-private class with no members.
 */
package com.telmevo.app.view;

class Placeholder {
}
