/*
 * Points spring-social-facebook at the Facebook stand-in of this machine (FacebookStandIn): the
 * library names https://graph.facebook.com/ in its own classes, for the dialog, the token and the
 * Graph API alike. This registry is the one LoginController is given (property
 * connectionFactoryRegistry); the Facebook connection factory that SocialAction builds from the
 * params FACEBOOK_APP_ID and FACEBOOK_SECRET_ID is registered wrapped, so that the same application
 * reaches graphUrl instead. Without graphUrl the factory is registered as it is.
 */
package stubs.facebook;

import java.io.IOException;
import java.net.URI;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionFactory;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.social.connect.support.OAuth2Connection;
import org.springframework.social.facebook.api.Facebook;
import org.springframework.social.facebook.api.impl.FacebookTemplate;
import org.springframework.social.facebook.connect.FacebookAdapter;
import org.springframework.social.facebook.connect.FacebookConnectionFactory;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.GrantType;
import org.springframework.social.oauth2.OAuth2Operations;
import org.springframework.social.oauth2.OAuth2Parameters;
import org.springframework.social.oauth2.OAuth2ServiceProvider;
import org.springframework.social.oauth2.OAuth2Template;
import org.springframework.util.MultiValueMap;

public class StandInConnectionFactoryRegistry extends ConnectionFactoryRegistry {

    /** The address spring-social-facebook 1.0 names for Facebook. */
    static final String FACEBOOK_URL = "https://graph.facebook.com/";

    /** The address that takes its place. */
    protected String graphUrl;

    public void setGraphUrl(String graphUrl) {
        this.graphUrl = graphUrl;
    }

    @Override
    public void addConnectionFactory(ConnectionFactory<?> connectionFactory) {
        if (connectionFactory instanceof FacebookConnectionFactory && graphUrl != null && !graphUrl.isEmpty()) {
            super.addConnectionFactory(new StandInFacebookConnectionFactory((FacebookConnectionFactory) connectionFactory, graphUrl));
        } else {
            super.addConnectionFactory(connectionFactory);
        }
    }

    /** Rewrites the addresses under https://graph.facebook.com/ to the same path under graphUrl. */
    static String rewrite(String url, String graphUrl) {
        return url.startsWith(FACEBOOK_URL) ? graphUrl + url.substring(FACEBOOK_URL.length()) : url;
    }

    /**
     * The application's own Facebook connection factory, whose dialog address, token requests and
     * Graph API requests go to graphUrl.
     */
    static class StandInFacebookConnectionFactory extends FacebookConnectionFactory {

        final OAuth2Operations oauthOperations;
        final OAuth2ServiceProvider<Facebook> serviceProvider;

        StandInFacebookConnectionFactory(FacebookConnectionFactory facebook, final String graphUrl) {
            super("", "");
            final ClientHttpRequestFactory requestFactory = new ClientHttpRequestFactory() {
                final ClientHttpRequestFactory delegate = new SimpleClientHttpRequestFactory();

                public ClientHttpRequest createRequest(URI uri, HttpMethod httpMethod) throws IOException {
                    return delegate.createRequest(URI.create(rewrite(uri.toString(), graphUrl)), httpMethod);
                }
            };
            final OAuth2Operations facebookOAuth = facebook.getOAuthOperations();
            ((OAuth2Template) facebookOAuth).setRequestFactory(requestFactory);
            oauthOperations = new OAuth2Operations() {
                public String buildAuthorizeUrl(GrantType grantType, OAuth2Parameters parameters) {
                    return rewrite(facebookOAuth.buildAuthorizeUrl(grantType, parameters), graphUrl);
                }

                public String buildAuthenticateUrl(GrantType grantType, OAuth2Parameters parameters) {
                    return rewrite(facebookOAuth.buildAuthenticateUrl(grantType, parameters), graphUrl);
                }

                public AccessGrant exchangeForAccess(String authorizationCode, String redirectUri,
                        MultiValueMap<String, String> additionalParameters) {
                    return facebookOAuth.exchangeForAccess(authorizationCode, redirectUri, additionalParameters);
                }

                public AccessGrant refreshAccess(String refreshToken, String scope, MultiValueMap<String, String> additionalParameters) {
                    return facebookOAuth.refreshAccess(refreshToken, scope, additionalParameters);
                }
            };
            serviceProvider = new OAuth2ServiceProvider<Facebook>() {
                public OAuth2Operations getOAuthOperations() {
                    return oauthOperations;
                }

                public Facebook getApi(String accessToken) {
                    FacebookTemplate facebookApi = new FacebookTemplate(accessToken);
                    facebookApi.setRequestFactory(requestFactory);
                    return facebookApi;
                }
            };
        }

        @Override
        public OAuth2Operations getOAuthOperations() {
            return oauthOperations;
        }

        @Override
        public Connection<Facebook> createConnection(AccessGrant accessGrant) {
            return new OAuth2Connection<Facebook>(getProviderId(), null, accessGrant.getAccessToken(),
                    accessGrant.getRefreshToken(), accessGrant.getExpireTime(), serviceProvider, new FacebookAdapter());
        }
    }
}
