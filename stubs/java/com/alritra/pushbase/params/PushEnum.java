// Stand-in for the maker's push SDK (com.alritra.pushbase): the push channels.
package com.alritra.pushbase.params;

public enum PushEnum {
    FIREBASE
}
