package app.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for parsing error responses from API calls.
 */
public abstract class ErrorBodyParser {

    /**
     * Extracts the error message from an error JSON response and structures it in a new JSON object.
     *
     * <p>This method parses a JSON string that is expected to have the form:
     * <pre>{@code
     * {
     *   "error": {
     *     "message": "detailed error message"
     *   }
     * }
     * }</pre>
     * The method targets the "message" field within the "error" object and creates a new JSON structure:
     * <pre>{@code
     * {
     *   "error": "detailed error message"
     * }
     * }</pre>
     *
     * @param errorBody The raw JSON string from the API error response.
     * @return A JSON string in the format `{"error": "detailed error message"}`, or
     * `{"errorBody": "original_message"}` if: <p>
     * 1. The error body is not valid JSON (JSONException), or <p>
     * 2. The error body does not have the expected form (e.g., missing "error" or "message" fields).<p>
     */
    public static String toErrorJson(String errorBody) {
        try {
            JSONObject errorJson = new JSONObject(errorBody);
            // getJSONObject also throws when "error" exists but isn't an object, so a body already
            // shaped {"error":"x"} lands in the catch and returns
            // {"errorBody":"{\"error\":\"x\"}"}.
            JSONObject errorObject = errorJson.getJSONObject("error");
            String message = errorObject.getString("message");
            JSONObject simplifiedJson = new JSONObject();
            simplifiedJson.put("error", message);
            return simplifiedJson.toString();
        } catch (JSONException e) {
            // If the error body is not a valid JSON or does not follow the specific structure,
            // return the original error message, but in a JSON format {"errorBody": "original_message"}.
            JSONObject jsonObject = new JSONObject();
            try {
                // The raw body is stored as a string value, so quotes inside it come out escaped.
                jsonObject.put("errorBody", errorBody);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace(); // Unlikely to happen, but handle just in case.
            }
            return jsonObject.toString();
        }
    }
}
