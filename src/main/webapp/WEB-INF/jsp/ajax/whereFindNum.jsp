<%@ include file="/WEB-INF/jsp/common/taglibs.jspf" %>
<%-- Where the fidelity card number is (a fragment shown in a layer of the personal information page). --%>
<div id="whereFindNum">
    <h2>Où trouver mon numéro de carte de fidélité ?</h2>
    <p>Le numéro de votre carte de fidélité est imprimé au dos de la carte, sous le code-barres : il commence par LV et compte 12 caractères.</p>
</div>
