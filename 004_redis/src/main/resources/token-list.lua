local tokens = {}
for _, listKey in ipairs(KEYS) do
    local tokenKey = redis.call('GET', listKey)
    local token = tokenKey and redis.call('GET', tokenKey)
    if token then
        table.insert(tokens, token)
    end
end
return tokens
