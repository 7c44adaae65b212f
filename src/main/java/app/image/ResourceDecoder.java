package app.image;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Represents an object that can decode resources.
 *
 * @param <T> The type of the resource that will be decoded.
 * @param <Z> The resource type that the resource will be decoded to.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Reports whether this decoder can decode source with these options. The check may read source
     * and throw IOException.
     */
    boolean handles(
            T source
            , Options options) throws IOException;

    Resource<Z> decode(
            T source,
            int width,
            int height,
            Options options) throws IOException;
}
