/*
 * Callback receiving four strings: phone, building name, case title and build area.
 */
package app.listener;

public interface OnInfoSubmitListener {
    void onSubmit(String phone,String buildingName,String caseTitle, String buildArea);
}
