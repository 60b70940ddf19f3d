/*
 * Public mutable pair of an object type and id that names one object for ResourceLoadTask to
 * fetch.
 */
package com.telmevo.channel.loader;

public class ResourceKey {
    public int type;
    public long id;

    public ResourceKey(int type, long id){
        this.type = type;
        this.id = id;
    }
}
