/*
 * Drives the page that changes a customer's e-mail and password, each test with a customer it
 * signs up itself so the demo accounts stay unchanged. Every post answers with the same view and
 * puts either a success or an error message in the model, under one key for the mail and another
 * for the password. The tests then read the customer in the session and log in again to prove that
 * a change took effect or that a refused one left nothing changed.
 */
package com.lorvavo.fwk.web.clientArea;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Change of e-mail and of password (AccessCodeController). */
public class AccessCodeControllerTest extends AbstractClientAreaTest {

    @Test
    public void aCustomerChangesHisMailThenHisPasswordAndLogsInWithBoth() throws Exception {
        // A mail no customer has, so the sign-up below succeeds on every run.
        String mail = newMail("mover");
        MockHttpSession session = signUp(mail, "before1");
        // signUp leaves its session logged in, so the page opens here without a log-in step.
        mockMvc.perform(get("/secure/accessCode.html").session(session)).andExpect(view().name("clientArea/accessCode"));

        String newMail = newMail("moved");
        // A post with only the new mail changes the mail; the customer held in the session is
        // updated too, checked just below.
        mockMvc.perform(post("/secure/accessCode.html").session(session).param("nouvel_email", newMail))
                .andExpect(view().name("clientArea/accessCode"))
                .andExpect(model().attribute("messageEmail", "Votre adresse e-mail a été modifiée."));
        assertEquals(newMail, customer(session).getMail());

        // The current password must be the one given at sign-up; the new one is given twice, the
        // same both times.
        mockMvc.perform(post("/secure/accessCode.html").session(session).param("mdp_actuel", "before1")
                .param("nouveau_mdp", "after12").param("confirmation_nouveau_mdp", "after12"))
                .andExpect(model().attribute("messagePassword", "Votre mot de passe a été modifié."));

        // login expects the redirect to the account page, so the new mail with the new password
        // must work.
        login(newMail, "after12");
        // The old mail with the new password gets the log-in page back instead of the redirect, so
        // the old mail no longer logs in.
        mockMvc.perform(post("/secure/login.html").param("login", mail).param("password", "after12"))
                .andExpect(view().name("clientArea/login"));
    }

    @Test
    public void aMailOfAnotherAccountOrABadMailIsRefused() throws Exception {
        MockHttpSession session = signUp(newMail("keeper"), "keeper1");
        // This mail belongs to the second demo customer, so it is refused as already in use.
        mockMvc.perform(post("/secure/accessCode.html").session(session).param("nouvel_email", "bob@example.com"))
                .andExpect(model().attribute("errorEmail", "Cette adresse e-mail est déjà celle d'un compte."));
        mockMvc.perform(post("/secure/accessCode.html").session(session).param("nouvel_email", "not-a-mail"))
                .andExpect(model().attribute("errorEmail", "Veuillez saisir une adresse e-mail valide."));
    }

    @Test
    public void theNewPasswordNeedsTheCurrentOneTwiceTheSameAndSixToTwentyCharacters() throws Exception {
        String mail = newMail("careful");
        MockHttpSession session = signUp(mail, "current1");
        // Each row is current password, new password, confirmation, expected error; each row
        // breaks one rule: a wrong current password, two different new ones, and a new one of 5
        // characters, below the minimum of 6.
        String[][] attempts = { { "wrong12", "newpass1", "newpass1", "Le mot de passe actuel est incorrect." },
                { "current1", "newpass1", "newpass2", "Les deux nouveaux mots de passe ne sont pas identiques." },
                { "current1", "short", "short", "Le nouveau mot de passe doit avoir de 6 à 20 caractères." } };
        for (String[] attempt : attempts) {
            mockMvc.perform(post("/secure/accessCode.html").session(session).param("mdp_actuel", attempt[0])
                    .param("nouveau_mdp", attempt[1]).param("confirmation_nouveau_mdp", attempt[2]))
                    .andExpect(view().name("clientArea/accessCode"))
                    .andExpect(model().attribute("errorPassword", attempt[3]));
        }
        // After three refused attempts the sign-up password still logs in, so no failed attempt
        // changed it.
        login(mail, "current1");
    }
}
