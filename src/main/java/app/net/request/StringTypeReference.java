/*
 * getType() returns String.class, which makes JsonCallback deliver the body text unparsed.
 */
package app.net.request;

import com.fasterxml.jackson.core.type.TypeReference;

public class StringTypeReference extends TypeReference<String> {
}
