/*
 * Empty package-private class with no fields or methods.
 */
package com.cyvoro.qmzg2h5jsb;

class FaceBookShare {}
